package com.velrono.data.server.response;

import java.io.Serializable;

/**
 * HomeFragment keeps this answer in its disk cache, so the nested classes are Serializable too.
 */
public class HomePageInfoRes extends BaseRes {

    public HomePageInfo data;

    public static class HomePageInfo implements Serializable {
        // 名师直播
        public LiveInfo mszb;
    }

    public static class LiveInfo implements Serializable {
        public String iamge;
        public long startTime;
        public long endTime;
    }
}
