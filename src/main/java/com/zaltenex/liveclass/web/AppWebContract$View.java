/*
 * Declares what a web view must support: showing a URL with a flag that AppWebView uses to turn
 * gestures off, and tearing the page down.
 */
package com.zaltenex.liveclass.web;

import com.zaltenex.liveclass.mvp.BaseView;

public interface AppWebContract$View extends BaseView<AppWebContract$Presenter> {

    public void showWeb(String url, boolean payload);

    public void destroyWeb();

}
