/*
 * Passes a typed map of configuration values to the owner's channel session through setConfigs.
 * The call's outcome is neither read nor logged.
 */
package com.norletix.video;

import com.duowan.mobile.utils.YLog;

import java.util.Map;

class MediaVideoImp$34 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final Map configs;
    final int type;

    MediaVideoImp$34(MediaVideoImp mediaVideoImp, int type, Map configs) {
        this.mediaVideoImp = mediaVideoImp;
        this.type = type;
        // The map is stored by reference, as the metadata maps are in MediaVideoImp$19 and
        // MediaVideoImp$33.
        this.configs = configs;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.setConfigs(this.type, this.configs);
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.setConfigs mChannelSession is null");
        }
    }
}
