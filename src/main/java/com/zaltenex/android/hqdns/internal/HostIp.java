/*
 * Gson model for a host-to-IP reply: a list of host entries, each with a name, a check URL/value
 * pair and its IP list, plus an option block holding ping timeout, thread count and last-update
 * text, mapped from snake_case JSON keys.
 */
package com.zaltenex.android.hqdns.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HostIp {
    @SerializedName("hosts")
    public List<HostEntity> mHosts;

    @SerializedName("option")
    public Option mOption;

    public static class CheckOpt {
        @SerializedName("check_url")
        public String checkUrl;

        @SerializedName("check_val")
        public String checkVal;
    }

    public static class HostEntity {
        public String host;

        @SerializedName("checkopt")
        public CheckOpt mCheckOpt;

        public List<String> iplist;
    }

    public static class Option {
        @SerializedName("ping_timeout")
        public int pingTimeout;

        @SerializedName("pro_thread")
        public int proThread;

        @SerializedName("last_update")
        public String lastUpate;
    }
}
