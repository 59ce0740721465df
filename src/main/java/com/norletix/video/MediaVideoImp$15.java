package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$15 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$15(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // Sends the session's current mic state with message 203: 1 when open, 2 when not.
            // Nothing is sent without a session.
            this.mediaVideoImp.sendMessage(203, new MediaVideoMsg$MicStateInfo(this.mediaVideoImp.mChannelSession.isMicphoneOpened() ? 1 : 2));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.queryMicState mChannelSession is null");
        }
    }
}
