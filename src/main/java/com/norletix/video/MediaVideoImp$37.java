/*
 * Reports a play status to the owner's channel session for one stream, identified by its owner id
 * and stream id, together with a type code.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

class MediaVideoImp$37 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final long ownerId;
    final long streamId;
    final int type;

    /**
     * The constructor order is ownerId, streamId, type, which matches notifyPlayStatus. Both ids
     * are long, while type is int.
     */
    MediaVideoImp$37(MediaVideoImp mediaVideoImp, long ownerId, long streamId, int type) {
        this.mediaVideoImp = mediaVideoImp;
        this.ownerId = ownerId;
        this.streamId = streamId;
        this.type = type;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.notifyPlayStatus(this.ownerId, this.streamId, this.type);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.notifyPlayStatus mChannelSession is null");
        }
    }
}
