/*
 * Asks the owner's channel session to open the video stream for the captured uid and streamId,
 * then logs the stream id with the boolean result.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$16 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final long streamId;
    final long uid;

    MediaVideoImp$16(MediaVideoImp mediaVideoImp, long uid, long streamId) {
        this.mediaVideoImp = mediaVideoImp;
        this.uid = uid;
        this.streamId = streamId;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // The openVideoStream call is a log argument, so Java evaluates it on every pass
            // through this branch, whatever the log level.
            YLog.debug((Object) this, "startVideo streamid: %d result %b", Long.valueOf(this.streamId), Boolean.valueOf(this.mediaVideoImp.mChannelSession.openVideoStream(this.uid, this.streamId)));
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.startVideo mChannelSession is null");
    }
}
