// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here. Only the members the app
// calls. No WeChat app is ever installed: payment, sign-in and sharing through it never happen.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
