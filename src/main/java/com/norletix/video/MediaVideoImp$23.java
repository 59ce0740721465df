/*
 * Joins the channel given by the captured top and sub ids, using the logged-in uid from LoginData.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;
import com.yyproto.login.LoginData;

class MediaVideoImp$23 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int subSid;
    final int topSid;

    MediaVideoImp$23(MediaVideoImp mediaVideoImp, int topSid, int subSid) {
        this.mediaVideoImp = mediaVideoImp;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // The uid is fetched when the task runs, not when it is built, so a login change
            // between queueing and running is reflected here.
            this.mediaVideoImp.mChannelSession.join(LoginData.getInstance().getUid(), this.topSid, this.subSid);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.join mChannelSession is null");
        }
    }
}
