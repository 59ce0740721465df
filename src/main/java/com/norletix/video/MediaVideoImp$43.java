/*
 * Starts encoded audio live streaming for the captured channel and sub channel through
 * encodedAudioLiveStart, logging both ids first. With no session only the null case is logged.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$43 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int channelId;
    final int subChannelId;

    /**
     * Unlike the video start task in MediaVideoImp$40, only the two channel ids are captured, with
     * no frame or bitrate settings.
     */
    MediaVideoImp$43(MediaVideoImp mediaVideoImp, int channelId, int subChannelId) {
        this.mediaVideoImp = mediaVideoImp;
        this.channelId = channelId;
        this.subChannelId = subChannelId;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            YLog.info((Object) this, "[call] MediaVideoImp startEncodedAudioLive %d,%d ", Integer.valueOf(this.channelId), Integer.valueOf(this.subChannelId));
            this.mediaVideoImp.mChannelSession.encodedAudioLiveStart(this.channelId, this.subChannelId);
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.startEncodedAudioLive mChannelSession is null");
    }
}
