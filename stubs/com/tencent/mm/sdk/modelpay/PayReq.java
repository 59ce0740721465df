// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here. Only the members the app
// calls. No WeChat app is ever installed: payment and sign-in through it never happen.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
