/*
 * Forwards the captured network state int to the owner's channel session through
 * onNetworkStateChange. The value is passed unchanged and no result is read, so the meaning of the
 * state is left to the session.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$35 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int state;

    MediaVideoImp$35(MediaVideoImp mediaVideoImp, int state) {
        this.mediaVideoImp = mediaVideoImp;
        this.state = state;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.onNetworkStateChange(this.state);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.onNetworkStateChange mChannelSession is null");
        }
    }
}
