package com.yy.android.educommon.utils;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit service of the upgrade server that CommonApp builds from the upgrade_url meta-data.
 */
public interface ServerAPI {

    /**
     * Whether a version newer than the client's version code is out, and where to get it.
     */
    @GET("/upgrade/check")
    UpgradeInfo checkUpgrade(@Query("appid") String appId, @Query("version_code") int versionCode,
                             @Query("channel") String channel);

    class UpgradeInfo {
        public boolean has_new;
        public int version_code;
        public String version_name;
        public String desc;
        public String url;
    }
}
