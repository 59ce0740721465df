/*
 * Passes one metadata map to the channel session when run; with no session it only writes an info
 * log and the map is discarded.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class SetExtraMetaDataTask implements Runnable {

    private final Map mExtraMetaData;
    private final MediaVideoImp imp;

    SetExtraMetaDataTask(MediaVideoImp imp, Map map) {
        this.imp = imp;
        // Stored as passed; no copy is made.
        this.mExtraMetaData = map;
    }

    @Override
    public void run() {
        if (imp.mChannelSession != null) {
            imp.mChannelSession.setExtraMetaData(mExtraMetaData);
        } else {
            YLog.info(this,"[call] MediaVideoImp.setExtraMetaData mChannelSession is null");
        }
    }
}
