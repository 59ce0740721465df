/*
 * Payment bridge that page JavaScript reaches as pay. alipay hands the order string to
 * BrowseActivity.startAlipay and records an event, wxpay passes a parsed payment request to WXPay,
 * and onSuccess posts a message, records an event and closes the page.
 */
package zaltenex.com.mobileclass.activity;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.zaltenex.android.pay.WXPayReq;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.stat.StatAgent;

public class Pay {

  final BrowseActivity activity;

  public Pay(BrowseActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface public void alipay(String orderInfo) {
    Log.d("pay", "call alipay " + orderInfo);
    // 通过js调用来启动支付宝支付
    activity.startAlipay(orderInfo);
    StatAgent.onEvent(activity, "Pay_Alipay");
  }

  /** 通知原生支付成功 */
  @JavascriptInterface public void onSuccess() {
    EventBus.getDefault().post(new LogicMessage(LogicType.ON_GET_FREE_COURSE));
    StatAgent.onEvent(activity, "Count_Pay_success");
    activity.finish();
  }

  /** url应该是一串json的字符串 */
  @JavascriptInterface public void wxpay(String url) {
    // The argument is parsed as JSON into WXPayReq, not loaded as a URL; when WXPay reports no
    // support, nothing is parsed and a toast is shown instead.
    Log.d("pay", "call wxpay " + url);

    // 通过js调用来启动微信支付
    boolean supportWXPay = activity.wxPay.isSupportWXPay();
    if (supportWXPay) {
      Gson g = new Gson();
      WXPayReq req =
          g.fromJson(url, WXPayReq.class);
      activity.wxPay.pay(req);
      StatAgent.onEvent(activity, "Pay_Wechat");

    } else {
      ToastUtil.show(activity.getApplicationContext(),
          R.string.wechat_pay_no_support);
    }
  }

}
