/*
 * Closes the live video session through the owner's channel session and logs the boolean result at
 * info level. With no session only the null case is logged.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$27 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$27(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            YLog.info((Object) this, "videoLiveClose result %b", Boolean.valueOf(this.mediaVideoImp.mChannelSession.videoLiveClose()));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.videoLiveClose mChannelSession is null");
        }
    }
}
