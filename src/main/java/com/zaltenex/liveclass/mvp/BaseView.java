/*
 * Gives a view the presenter it calls back into, typed by presenter class.
 */
package com.zaltenex.liveclass.mvp;

public interface BaseView<P> {
    void setPresenter(P presenter);
}
