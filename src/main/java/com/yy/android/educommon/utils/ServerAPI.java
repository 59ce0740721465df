package com.yy.android.educommon.utils;

/**
 * Retrofit service of the upgrade server that CommonApp builds from the upgrade_url meta-data. No
 * code in the app calls it yet.
 */
public interface ServerAPI {
}
