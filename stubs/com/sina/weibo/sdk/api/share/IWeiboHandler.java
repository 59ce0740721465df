// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had here. Only the members the
// app calls. No Weibo app is ever installed: a share never reaches Weibo.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
