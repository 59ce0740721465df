package com.zaltenex.android.hqdns.internal;

import com.google.gson.annotations.SerializedName;

public class HostIp$CheckOpt {
    @SerializedName("check_url")
    public String checkUrl;

    @SerializedName("check_val")
    public String checkVal;
}
