/*
 * Switches the camera by passing the captured cameraId straight to the owner's channel session.
 * The id is a plain int here, not the camera-type enum that the custom prepare task turns into 0
 * or 1.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$28 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int cameraId;

    MediaVideoImp$28(MediaVideoImp mediaVideoImp, int cameraId) {
        this.mediaVideoImp = mediaVideoImp;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.switchCamera(this.cameraId);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.switchCamera mChannelSession is null");
        }
    }
}
