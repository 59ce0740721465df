/*
 * Passes the extra and anchor maps to the channel session when run, logging instead when no
 * session is set.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class SetExtraAnchorBroadcastDataTask implements Runnable {

    private final Map mExtraData;
    private final Map mAnchorData;
    private final MediaVideoImp imp;

    SetExtraAnchorBroadcastDataTask(MediaVideoImp imp, Map extraData, Map anchorData) {
        this.imp = imp;
        // Both maps are held as given; entries changed before run are what the session receives.
        this.mExtraData = extraData;
        this.mAnchorData = anchorData;
    }

    @Override
    public void run() {
        if (imp.mChannelSession != null) {
            imp.mChannelSession.setExtraAnchorBroadcastData(mExtraData, mAnchorData);
        } else {
            YLog.info(this,"[call] MediaVideoImp.setExtraAnchorBroadcastData mChannelSession is null");
        }
    }
}
