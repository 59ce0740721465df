/*
 * Installs a callback on the owner's channel session through setChannelSessionCallback.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$38 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final IChannelSessionCallback callback;

    MediaVideoImp$38(MediaVideoImp mediaVideoImp, IChannelSessionCallback callback) {
        this.mediaVideoImp = mediaVideoImp;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If no session exists when the task runs, the callback is not stored anywhere, and
        // nothing here tries again.
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.setChannelSessionCallback(this.callback);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.setChannelSessionCallback mChannelSession is null");
        }
    }
}
