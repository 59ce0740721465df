package com.zaltenex.android.cpssdk;

import android.content.Context;
import android.provider.Settings;

public class ChannelUtils {

    /**
     * The ANDROID_ID, or "" when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
