/*
 * Wraps the WeChat SDK to share a web page link with a title, a description and an optional
 * thumbnail. Both public methods build the same request. They differ only in the target scene, and
 * the timeline share reuses the title as its description.
 */
package com.yy.android.educommon.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page to a WeChat friend or to the WeChat timeline.
 */
public class WXApi {

    private final Activity activity;
    private final IWXAPI api;

    /**
     * The app id is registered with WeChat once per instance, in the constructor, before any share
     * can be attempted.
     */
    public WXApi(Activity activity, String appId) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
    }

    public boolean shareToTimeline(Bitmap thumb, String title, String url) {
        return share(SendMessageToWX.Req.WXSceneTimeline, thumb, title, title, url);
    }

    public boolean shareToFriend(Bitmap thumb, String title, String desc, String url) {
        return share(SendMessageToWX.Req.WXSceneSession, thumb, title, desc, url);
    }

    /**
     * Returns false after showing a toast when WeChat is not installed; otherwise it returns
     * whatever sendReq reports.
     */
    private boolean share(int scene, Bitmap thumb, String title, String desc, String url) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that tells one request
        // from another.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
