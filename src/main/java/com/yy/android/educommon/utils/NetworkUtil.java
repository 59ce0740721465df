/*
 * Forwards the network availability check to NetUtils.isNetworkAvailable without changing it.
 */
package com.yy.android.educommon.utils;

import android.content.Context;

import com.lorsato.utils.NetUtils;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isNetworkAvailable(context);
    }
}
