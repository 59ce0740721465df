/*
 * Receives WeChat payment callbacks through IWXAPI, which dispatches each launching intent to
 * onReq or onResp. A response of type 5 shows a toast for its result, and on ERR_OK it posts
 * ON_PAY_SUCCESS on the default EventBus so other screens can react. Every response finishes the
 * activity.
 */
package com.zaltenex.newclass.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    /**
     * 展示支付结果提示
     * @param errCode 结果码
     */
    protected void showPayToast(int errCode) {
        // Only success, user cancel and ERR_COMM get a toast; any other code, such as ERR_DENIED,
        // shows nothing.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtil.show(this, R.string.pay_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.show(this, R.string.pay_cancel);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtil.show(this, R.string.pay_failure);
                break;
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// Created before handleIntent; onNewIntent reuses this instance.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates getIntent to the newest intent before the SDK dispatches it.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        int index = resp.getType();
        YLog.info(this,"wx resp " + index);
        switch (index){
            case 5:
                // The toast is shown for every type 5 result, before the event is posted for
                // success.
                showPayToast(resp.errCode);
                // Both branches finish and return, so the finish at the end runs only for types
                // other than 5.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        EventBus.getDefault().post(new LogicMessage(LogicType.ON_PAY_SUCCESS));
                        finish();
                        return;
                    default:
                        finish();
                        return;
                }

            default:
                break;
        }
        finish();
	}

}
