package com.zaltenex.liveclass.mvp;

/**
 * A presenter that its view starts once the view exists and ends when the view goes.
 */
public interface BasePresenter {
    void start();

    void end();
}
