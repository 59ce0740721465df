/*
 * Starts live video for the captured app id through the owner's channel session, then logs both
 * the boolean result and the app id.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$29 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int videoLiveAppId;

    MediaVideoImp$29(MediaVideoImp mediaVideoImp, int videoLiveAppId) {
        this.mediaVideoImp = mediaVideoImp;
        this.videoLiveAppId = videoLiveAppId;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // videoLiveStart is a log argument, so the start call happens in this branch whatever
            // the log level.
            YLog.info((Object) this, "MediaVideoImp.videoLiveStart result %b, app %d", Boolean.valueOf(this.mediaVideoImp.mChannelSession.videoLiveStart(this.videoLiveAppId)), Integer.valueOf(this.videoLiveAppId));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.videoLiveStart mChannelSession is null");
        }
    }
}
