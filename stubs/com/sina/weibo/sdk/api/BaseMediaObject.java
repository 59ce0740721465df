// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which can't be had here. Only the members the
// app calls. No Weibo app is ever installed: a share never reaches Weibo.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
