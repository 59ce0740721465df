package com.yy.hiidostatis.api;

import android.app.Activity;

/**
 * Stand-in for the Hiido statistics SDK (com.yy.hiidostatis.api.HiidoSDK), which no public Maven
 * repository serves. It keeps the page-session calls the app makes and reports nothing.
 */
public class HiidoSDK {
    private static final HiidoSDK instance = new HiidoSDK();

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    public static HiidoSDK instance() {
        return instance;
    }

    public void onResume(long uid, Activity activity) {
    }

    public void onPause(Activity activity, PageActionReportOption option) {
    }
}
