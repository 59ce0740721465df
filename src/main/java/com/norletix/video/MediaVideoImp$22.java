/*
 * Stops video server recording for the captured uid through the owner's channel session. It pairs
 * with the start task in MediaVideoImp$21, which takes the same int uid.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$22 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int uid;

    MediaVideoImp$22(MediaVideoImp mediaVideoImp, int uid) {
        this.mediaVideoImp = mediaVideoImp;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.stopVideoServerRecord(this.uid);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.stopVideoServerRecord mChannelSession is null");
        }
    }
}
