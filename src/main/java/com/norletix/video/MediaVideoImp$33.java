/*
 * Sets channel metadata of the captured type on the owner's channel session and logs the boolean
 * result.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class MediaVideoImp$33 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final Map metaData;
    final int type;

    MediaVideoImp$33(MediaVideoImp mediaVideoImp, int type, Map metaData) {
        this.mediaVideoImp = mediaVideoImp;
        this.type = type;
        // Only the map reference is stored, so the session receives the caller's own map when the
        // task runs, with any changes made to it in between.
        this.metaData = metaData;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            YLog.info((Object) this, "setChannelMetaData result %b", Boolean.valueOf(this.mediaVideoImp.mChannelSession.setChannelMetaData(this.type, this.metaData)));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.setChannelMetaData mChannelSession is null");
        }
    }
}
