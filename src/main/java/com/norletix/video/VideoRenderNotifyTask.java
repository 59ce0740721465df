/*
 * Forwards a render-notify list to the channel session when run, doing nothing if the session is
 * null at that moment.
 */
package com.norletix.video;

import java.util.ArrayList;

class VideoRenderNotifyTask implements Runnable
{
    private final MediaVideoImp imp;
    private final ArrayList l;

    VideoRenderNotifyTask(MediaVideoImp imp, ArrayList l)
    {
        this.imp = imp;
        this.l = l;
    }

    public void run()
    {
        if(imp.mChannelSession != null)
            imp.mChannelSession.onVideoRenderNotify(l);
    }
}
