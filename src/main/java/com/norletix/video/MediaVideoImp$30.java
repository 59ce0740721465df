/*
 * Stops live video for the captured app id through videoLiveStop and logs the result. It takes the
 * same int app id as the start task in MediaVideoImp$29, but does not log the id.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$30 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int videoLiveAppId;

    MediaVideoImp$30(MediaVideoImp mediaVideoImp, int videoLiveAppId) {
        this.mediaVideoImp = mediaVideoImp;
        this.videoLiveAppId = videoLiveAppId;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            YLog.info((Object) this, "videoLiveStop result %b", Boolean.valueOf(this.mediaVideoImp.mChannelSession.videoLiveStop(this.videoLiveAppId)));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.videoLiveStop mChannelSession is null");
        }
    }
}
