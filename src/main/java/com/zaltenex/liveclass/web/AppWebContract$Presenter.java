/*
 * A presenter the web app view only registers and unregisters.
 */
package com.zaltenex.liveclass.web;

public interface AppWebContract$Presenter {
    void register();

    void unregister();
}
