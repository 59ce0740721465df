// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had here. Only the members the
// app calls. No Weibo app is ever installed: a share never reaches Weibo.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
