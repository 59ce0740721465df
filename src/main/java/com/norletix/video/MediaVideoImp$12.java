/*
 * Switches the owner's channel session to the captured top and sub channel ids when run, then logs
 * the boolean the session returns.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$12 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int subSid;
    final int topSid;

    MediaVideoImp$12(MediaVideoImp mediaVideoImp, int topSid, int subSid) {
        this.mediaVideoImp = mediaVideoImp;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public void run() {
        // The session is read from the owner when the task runs, not when it is built. If no
        // session exists at that moment, the switch is skipped and only logged.
        if (this.mediaVideoImp.mChannelSession != null) {
            YLog.debug((Object) this, "channge subchannel result %b", Boolean.valueOf(this.mediaVideoImp.mChannelSession.switchSubChannel(this.topSid, this.subSid)));
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.channgeSubchannel mChannelSession is null");
    }
}
