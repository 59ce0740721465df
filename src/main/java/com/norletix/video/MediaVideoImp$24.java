/*
 * Leaves a channel through the owner's channel session, using the LoginData uid and the owner's
 * topSid and subSid fields.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;
import com.yyproto.login.LoginData;

class MediaVideoImp$24 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$24(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // Unlike the join task, no ids are captured. The owner's fields are read when the task
            // runs, so the channel left is whatever they hold at that moment.
            this.mediaVideoImp.mChannelSession.leave(LoginData.getInstance().getUid(), this.mediaVideoImp.topSid, this.mediaVideoImp.subSid);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.leave mChannelSession is null");
        }
    }
}
