/*
 * Looks up a channel string in the application's manifest meta-data.
 */
package com.lorsato.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yy.android.educommon.log.YLog;

public class Manifest {

    /**
     * The EDU_CHANNEL meta-data of the application, or null when the manifest has none.
     */
    public static String getChannel(Context context) {
        // A manifest without meta-data leaves metaData null, and the lookup throws. That case and
        // a missing package are both logged and answered with null.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("EDU_CHANNEL");
        } catch (Exception e) {
            YLog.error(Manifest.class, e);
            return null;
        }
    }
}
