package com.zaltenex.android.cpssdk;

/**
 * Attribution state, persisted by CPSPref and handed to the web page as JSON by Gson.
 */
public class AdInfo {
    public Data data = new Data();

    /**
     * Status 0 marks a completed install fetch; 1 means none has run yet.
     */
    public boolean hasInstall() {
        return data.adInstall.status == 0;
    }

    public AdInfo build() {
        return this;
    }

    public static class Data {
        public String appid;
        public String devid;
        public String uid;
        public String uname;
        public Event event = new Event();
        public AdInstall adInstall = new AdInstall();
        public AdLastCall adLastCall = new AdLastCall();
    }

    public static class Event {
        public String type;
        public boolean isAdLastCall;
    }

    public static class AdInstall {
        public int status = 1;
        public String adPageUrl;
        public String chid;
        public String adid;
        public long time;
        public String version;
        public int build;
        public String bssid;
        public int netType;
    }

    public static class AdLastCall {
        public String chid;
        public String adid;
        public long time;
        public String version;
        public int build;
        public String bssid;
        public int netType;
    }
}
