package com.zaltenex.android.hqdns.internal;

import com.google.gson.annotations.SerializedName;

public class HostIp$Option {
    @SerializedName("ping_timeout")
    public int pingTimeout;

    @SerializedName("pro_thread")
    public int proThread;

    @SerializedName("last_update")
    public String lastUpate;
}
