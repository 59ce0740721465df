/*
 * Stops encoded video live streaming for the captured channel id through encodedVideoLiveStop,
 * logging the id first. It needs only the channel id, not the sub channel that the start task in
 * MediaVideoImp$40 takes.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$41 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int channelId;

    MediaVideoImp$41(MediaVideoImp mediaVideoImp, int channelId) {
        this.mediaVideoImp = mediaVideoImp;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            YLog.info((Object) this, "[call] MediaVideoImp.stopEncodedVideoLive %d", Integer.valueOf(this.channelId));
            this.mediaVideoImp.mChannelSession.encodedVideoLiveStop(this.channelId);
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.stopEncodedVideoLive mChannelSession is null");
    }
}
