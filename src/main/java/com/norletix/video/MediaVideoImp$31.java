/*
 * Hands FLV parameters to the owner's channel session through setFlvParam, then logs whether the
 * session returned true.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$31 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int appId;
    final int audioBitRate;
    final int flag;
    final int frameRate;
    final int height;
    final String host;
    final int width;

    /**
     * The constructor order (appId, width, height, audioBitRate, host, frameRate, flag) differs
     * from the field declaration order but matches the setFlvParam call. Adding a parameter means
     * updating the constructor, the fields and the call together.
     */
    MediaVideoImp$31(MediaVideoImp mediaVideoImp, int appId, int width, int height, int audioBitRate, String host, int frameRate, int flag) {
        this.mediaVideoImp = mediaVideoImp;
        this.appId = appId;
        this.width = width;
        this.height = height;
        this.audioBitRate = audioBitRate;
        this.host = host;
        this.frameRate = frameRate;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // host is passed on as given, null included, since the task checks nothing itself.
            YLog.info((Object) this, "setFlvParam result %b", Boolean.valueOf(this.mediaVideoImp.mChannelSession.setFlvParam(this.appId, this.width, this.height, this.audioBitRate, this.host, this.frameRate, this.flag)));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.setFlvParam mChannelSession is null");
        }
    }
}
