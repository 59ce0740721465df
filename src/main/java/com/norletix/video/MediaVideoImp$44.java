/*
 * Stops encoded audio live streaming through the owner's channel session. Unlike the video stop
 * task in MediaVideoImp$41, it takes no channel id.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$44 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$44(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // The log comes before the call, so the attempt shows even if the stop throws.
            YLog.info((Object) this, "[call] MediaVideoImp.stopEncodedAudioLive");
            this.mediaVideoImp.mChannelSession.encodedAudioLiveStop();
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.stopEncodedAudioLive mChannelSession is null");
    }
}
