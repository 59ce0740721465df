/*
 * Starts live streaming of already encoded video for a channel and sub channel. It logs the frame
 * size, frame rate and maximum bitrate, then passes them to encodedVideoLiveStart.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$40 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int channelId;
    final int frameRate;
    final int height;
    final int maxVideoBiterate;
    final int subChannelId;
    final int width;

    /**
     * The constructor order is channelId, subChannelId, width, height, frameRate,
     * maxVideoBiterate. It has no parameter for the value that run inserts as the third call
     * argument.
     */
    MediaVideoImp$40(MediaVideoImp mediaVideoImp, int channelId, int subChannelId, int width, int height, int frameRate, int maxVideoBiterate) {
        this.mediaVideoImp = mediaVideoImp;
        this.channelId = channelId;
        this.subChannelId = subChannelId;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.maxVideoBiterate = maxVideoBiterate;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            YLog.info((Object) this, "[call] MediaVideoImp.StartEncodedVideo %d %d w-h(%d %d) framerate %d bitrate %d", Integer.valueOf(this.channelId), Integer.valueOf(this.subChannelId), Integer.valueOf(this.width), Integer.valueOf(this.height), Integer.valueOf(this.frameRate), Integer.valueOf(this.maxVideoBiterate));
            // A fixed 2 always goes in third position. The session's return value, if any, is not
            // read.
            this.mediaVideoImp.mChannelSession.encodedVideoLiveStart(this.channelId, this.subChannelId, 2, this.width, this.height, this.frameRate, this.maxVideoBiterate);
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.startEncodedVideoLive mChannelSession is null");
    }
}
