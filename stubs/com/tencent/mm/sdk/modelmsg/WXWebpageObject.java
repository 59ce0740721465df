// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had here. Only the members the app
// calls. No WeChat app is ever installed: payment, sign-in and sharing through it never happen.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
