package com.zaltenex.android.hqdns.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HostIp$HostEntity {
    public String host;

    @SerializedName("checkopt")
    public HostIp$CheckOpt mCheckOpt;

    public List<String> iplist;
}
