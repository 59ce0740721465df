/*
 * Wraps the payment SDK's IWXAPI. The constructor creates the API object for an app id and
 * registers that id. isSupportWXPay requires the app to be installed and to report an API level at
 * least the given constant. pay copies a non-null WXPayReq field by field into a PayReq and sends
 * it.
 */
package com.zaltenex.android.pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPay {

    private String mAppId;

    private IWXAPI mApi;

    public WXPay(Activity context, String appId) {
        mAppId = appId;
        mApi = WXAPIFactory.createWXAPI(context, mAppId, false);
        mApi.registerApp(appId);
    }

    public boolean isSupportWXPay() {
        return mApi.isWXAppInstalled() && mApi.getWXAppSupportAPI() >= 0x22000001;
    }

    public void pay(WXPayReq req) {
        if (req == null) {
            throw new IllegalArgumentException("WxPayReq is null");
        }
        PayReq wxReq = new PayReq();
        wxReq.appId = req.appid;
        wxReq.partnerId = req.partnerid;
        wxReq.prepayId = req.prepayid;
        wxReq.packageValue = req.packageValue;
        wxReq.nonceStr = req.noncestr;
        wxReq.timeStamp = req.timestamp;
        wxReq.sign = req.sign;

        mApi.sendReq(wxReq);
    }
}
