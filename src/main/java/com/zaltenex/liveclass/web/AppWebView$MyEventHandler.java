package com.zaltenex.liveclass.web;

import com.zaltenex.liveclass.common.WeakEventHandler;

/**
 * Message 100 comes once a page has loaded: the web view is shown.
 */
class AppWebView$MyEventHandler extends WeakEventHandler<AppWebView> {
    @Override
    public void handleEvent(AppWebView view, int what) {
        if (what == 100) {
            view.showWebView();
        }
    }
}
