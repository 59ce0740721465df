/*
 * Passes a new maximum and average bitrate to the owner's channel session through changeCodeRate.
 * The call's outcome is not read or logged.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$18 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int newAvgBitrate;
    final int newMaxBitrate;

    /**
     * The constructor takes the maximum before the average, and run passes them to changeCodeRate
     * in that same order.
     */
    MediaVideoImp$18(MediaVideoImp mediaVideoImp, int newMaxBitrate, int newAvgBitrate) {
        this.mediaVideoImp = mediaVideoImp;
        this.newMaxBitrate = newMaxBitrate;
        this.newAvgBitrate = newAvgBitrate;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.changeCodeRate(this.newMaxBitrate, this.newAvgBitrate);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.changeCodeRate mChannelSession is null");
        }
    }
}
