package com.zaltenex.android.cpssdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the AdInfo as JSON in the preference file "cps_sdk".
 */
public class CPSPref {
    private static final String NAME = "cps_sdk";
    private static final String KEY_AD_INFO = "ad_info";

    /**
     * Never null: a fresh AdInfo is returned when nothing has been saved yet.
     */
    public static AdInfo load(Context context) {
        String json = getPref(context).getString(KEY_AD_INFO, null);
        AdInfo adInfo = json == null ? null : new Gson().fromJson(json, AdInfo.class);
        return adInfo != null ? adInfo : new AdInfo();
    }

    public static void save(Context context, AdInfo adInfo) {
        getPref(context).edit().putString(KEY_AD_INFO, new Gson().toJson(adInfo)).apply();
    }

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
