/*
 * Receives WeChat SDK callbacks by passing each launching intent to IWXAPI, which calls back onReq
 * or onResp. Only a response of type 2 gives feedback: a toast chosen from its error code, plus a
 * stat event when it succeeds. Every response finishes the activity.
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

import zaltenex.com.mobileclass.stat.StatAgent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object must exist before handleIntent, and onNewIntent reuses it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it, then lets the SDK dispatch it to this
        // handler.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int index = resp.getType();
        YLog.info(this, "wx resp " + index);
        switch (index) {
            case 2:
                // Holds a string resource id; every errCode branch below assigns one before the
                // toast.
                int result = 0;

                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_DENIED:
                        result = R.string.share_deny;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = R.string.share_cancel;
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        result = R.string.share_success;
                        // The success stat is logged only for ERR_OK.
                        StatAgent.onEvent(this, "News_Share_Succes");
                        break;
                    default:
                        result = R.string.share_unknown;
                        break;
                }

                ToastUtil.show(this, result);
                break;
            default:
                break;
        }

        // Runs for every response type, so the activity never stays on screen after a callback.
        finish();
    }

}
