// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which can't be had here. Only the
// members the app calls. There is no Alipay to pay through: every order ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers as Alipay does for an order that was not paid (status 4000, payment failed).
     */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={支付宝不可用，订单未支付};result={}";
    }
}
