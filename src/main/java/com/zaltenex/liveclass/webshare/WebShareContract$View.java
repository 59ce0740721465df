/*
 * Displays a shared page's URL, given by its presenter.
 */
package com.zaltenex.liveclass.webshare;

import com.zaltenex.liveclass.mvp.BaseView;

public interface WebShareContract$View extends BaseView<WebShareContract$Presenter> {
    void showWebShare(String url);
}
