package com.zaltenex.liveclass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the live class kept on the device.
 */
public class Setting {

    /**
     * True the first time only: the chat guide is shown once per install.
     */
    public static boolean shouldShowChatGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("liveclass_setting", Context.MODE_PRIVATE);
        boolean show = sp.getBoolean("chat_guide", true);
        if (show) {
            sp.edit().putBoolean("chat_guide", false).apply();
        }
        return show;
    }
}
