package com.yy.android.educommon.utils;

import android.content.Context;
import android.webkit.CookieManager;

public class Utils {

    /**
     * Called after a logout: drops the web pages' cookies, so no page stays signed in as the old
     * user.
     */
    public static void resetUserState(Context context) {
        CookieManager.getInstance().removeAllCookie();
    }
}
