/*
 * Prepares live video at a preset quality by calling videoLivePrepare with the global application
 * context and the captured quality. It then logs the result together with the quality.
 */
package com.norletix.video;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.utils.YLog;

class MediaVideoImp$25 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final int quality;

    MediaVideoImp$25(MediaVideoImp mediaVideoImp, int quality) {
        this.mediaVideoImp = mediaVideoImp;
        this.quality = quality;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            // YYApp.gContext is read when the task runs. Because videoLivePrepare sits inside the
            // log arguments, it always executes in this branch.
            YLog.debug((Object) this, "videoLivePrepare result %b, quality %d", Boolean.valueOf(this.mediaVideoImp.mChannelSession.videoLivePrepare(YYApp.gContext, this.quality)), Integer.valueOf(this.quality));
        } else {
            YLog.info((Object) this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
        }
    }
}
