package com.zaltenex.liveclass.web;

import com.zaltenex.liveclass.common.WeakSuiteListener;

/**
 * When the class's apps are reset, the page they opened goes with them.
 */
class AppWebPresenter$MySuiteListener extends WeakSuiteListener<AppWebPresenter> {
    @Override
    public void onAppReset(AppWebPresenter ref, int appId) {
        ref.releaseWeb();
    }
}
