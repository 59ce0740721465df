/*
 * Applies an app background or foreground switch. It first calls the owner's updateByAppGround
 * with the flag, then the matching handler on the media interface.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$20 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final boolean background;

    MediaVideoImp$20(MediaVideoImp mediaVideoImp, boolean background) {
        this.mediaVideoImp = mediaVideoImp;
        this.background = background;
    }

    @Override
    public void run() {
        // Both mMediaInterface and mChannelSession must be non-null. The session is needed below
        // to report a link error, although the log text names only the media interface.
        if (this.mediaVideoImp.mMediaInterface == null || this.mediaVideoImp.mChannelSession == null) {
            YLog.info((Object) this, "[call] MediaVideoImp.onAppBackground mMediaInterface is null");
            return;
        }
        try {
            // This runs before the media-interface handler, so the owner's state is already
            // updated if that handler fails.
            this.mediaVideoImp.updateByAppGround(this.background);
            if (this.background) {
                this.mediaVideoImp.mMediaInterface.handleAppBackgroundEvent();
            } else {
                this.mediaVideoImp.mMediaInterface.handleAppForegroundEvent();
            }
        } catch (UnsatisfiedLinkError e) {
            this.mediaVideoImp.mChannelSession.onCatchError("MediaVideoImp.onAppBackground", e);
        }
    }
}
