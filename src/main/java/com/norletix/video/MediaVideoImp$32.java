/*
 * Changes the video broadcast group to the captured top and sub channel ids through
 * changeVideoBroadCastGroup, then logs the session's boolean reply.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$32 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int subSid;
    final int topSid;

    MediaVideoImp$32(MediaVideoImp mediaVideoImp, int topSid, int subSid) {
        this.mediaVideoImp = mediaVideoImp;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // Takes the same id pair as the sub-channel switch task in MediaVideoImp$12, but calls
            // a different session method and logs at info level.
            YLog.info((Object) this, "changeVideoBroadCastGroup result %b", Boolean.valueOf(this.mediaVideoImp.mChannelSession.changeVideoBroadCastGroup(this.topSid, this.subSid)));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.changeVideoBroadcastGroup mChannelSession is null");
        }
    }
}
