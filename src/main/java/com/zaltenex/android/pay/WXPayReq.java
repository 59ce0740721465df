package com.zaltenex.android.pay;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order as the web page hands it over in JSON.
 */
public class WXPayReq {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
