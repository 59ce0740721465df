/*
 * Closes the video stream for the captured uid and streamId through the owner's channel session
 * and logs the boolean result. With no session it only logs.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$17 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final long streamId;
    final long uid;

    MediaVideoImp$17(MediaVideoImp mediaVideoImp, long uid, long streamId) {
        this.mediaVideoImp = mediaVideoImp;
        this.uid = uid;
        this.streamId = streamId;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // closeVideoStream is evaluated as a log argument, so it runs whether or not debug
            // output is enabled.
            YLog.debug((Object) this, "closeVideoStream result %b", Boolean.valueOf(this.mediaVideoImp.mChannelSession.closeVideoStream(this.uid, this.streamId)));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.stopVideo mChannelSession is null");
        }
    }
}
