/*
 * The web share presenter as its view sees it: register and unregister.
 */
package com.zaltenex.liveclass.webshare;

public interface WebShareContract$Presenter {
    void register();

    void unregister();
}
