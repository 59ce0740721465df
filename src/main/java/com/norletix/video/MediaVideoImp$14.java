/*
 * Closes the microphone through the owner's channel session, clears the owner's micOpened flag and
 * reports the resulting state as message 203.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$14 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$14(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            boolean result = this.mediaVideoImp.mChannelSession.closeMicphone();
            // Cleared even when closeMicphone returns false.
            this.mediaVideoImp.micOpened = false;
            YLog.debug((Object) this, "closeMicphone result %b", Boolean.valueOf(result));
            // This mirrors the open task. A successful close sends 2, the code the query task uses
            // for a closed mic, and a failed close leaves 1.
            int state = 1;
            if (result) {
                state = 2;
            }
            this.mediaVideoImp.sendMessage(203, new MediaVideoMsg$MicStateInfo(state));
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.closeMic mChannelSession is null");
    }
}
