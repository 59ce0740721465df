/*
 * Forwards the captured service type int to the owner's channel session through onServiceType,
 * unchanged. When the owner holds no session, the call is dropped and only logged.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$36 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int type;

    MediaVideoImp$36(MediaVideoImp mediaVideoImp, int type) {
        this.mediaVideoImp = mediaVideoImp;
        this.type = type;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.onServiceType(this.type);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.onServiceType mChannelSession is null");
        }
    }
}
