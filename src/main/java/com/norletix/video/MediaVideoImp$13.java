/*
 * Opens the microphone through the owner's channel session and sets the owner's micOpened flag to
 * true. It then reports the outcome as message 203, which carries a MicStateInfo.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$13 implements Runnable {
    final MediaVideoImp mediaVideoImp;

    MediaVideoImp$13(MediaVideoImp mediaVideoImp) {
        this.mediaVideoImp = mediaVideoImp;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            boolean result = this.mediaVideoImp.mChannelSession.openMicphone();
            // micOpened is set to true whatever openMicphone returned, so it records the request
            // rather than the outcome.
            this.mediaVideoImp.micOpened = true;
            YLog.debug((Object) this, "openMicphone result %b", Boolean.valueOf(result));
            // State 1 is sent when openMicphone returned true, and 2 when it returned false.
            int state = 2;
            if (result) {
                state = 1;
            }
            this.mediaVideoImp.sendMessage(203, new MediaVideoMsg$MicStateInfo(state));
            return;
        }
        YLog.info((Object) this, "[call] MediaVideoImp.openMic mChannelSession is null");
    }
}
