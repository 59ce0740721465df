/*
 * Starts video server recording through the owner's channel session. It passes the uid, record
 * directory, record type and option set exactly as captured.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Set;

class MediaVideoImp$21 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    /**
     * recordDir and recordOptions are stored as given. The task does not check them for null or
     * empty, so it is up to the session what happens with such values.
     */
    final String recordDir;
    final Set recordOptions;
    final int recordType;
    final int uid;

    MediaVideoImp$21(MediaVideoImp mediaVideoImp, int uid, String recordDir, int recordType, Set recordOptions) {
        this.mediaVideoImp = mediaVideoImp;
        this.uid = uid;
        this.recordDir = recordDir;
        this.recordType = recordType;
        this.recordOptions = recordOptions;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.startVideoServerRecord(this.uid, this.recordDir, this.recordType, this.recordOptions);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.startVideoServerRecord mChannelSession is null");
        }
    }
}
