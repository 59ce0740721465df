/*
 * Forwards an RTMP stream notice to the owner's channel session. The notice carries the stream
 * type, the isAdd flag and a map of extra metadata, all unchanged.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class MediaVideoImp$19 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    /**
     * Only the reference given to the constructor is stored, so the session receives that same map
     * object, including any changes the caller makes before the task runs.
     */
    final Map extraOnnmetaData;
    final boolean isAdd;
    final int streamType;

    MediaVideoImp$19(MediaVideoImp mediaVideoImp, int streamType, boolean isAdd, Map extraOnnmetaData) {
        this.mediaVideoImp = mediaVideoImp;
        this.streamType = streamType;
        this.isAdd = isAdd;
        this.extraOnnmetaData = extraOnnmetaData;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.notifyRtmpStream(this.streamType, this.isAdd, this.extraOnnmetaData);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.notifyRtmpStream mChannelSession is null");
        }
    }
}
