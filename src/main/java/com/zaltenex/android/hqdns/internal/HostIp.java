package com.zaltenex.android.hqdns.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HostIp {
    @SerializedName("hosts")
    public List<HostIp$HostEntity> mHosts;

    @SerializedName("option")
    public HostIp$Option mOption;
}
