// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here. Only the members the app
// calls. No WeChat app is ever installed: payment and sign-in through it never happen.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_DENIED = -4;
    }
}
