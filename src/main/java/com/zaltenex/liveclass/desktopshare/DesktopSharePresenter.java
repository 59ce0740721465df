/*
 * Plays the teacher's desktop stream while the suite reports the desktop app as active, and stops
 * it when that app is reset. Suite callbacks reach the presenter through a weak listener that
 * register adds and unregister removes. startShare looks up and remembers the stream for the
 * teacher's uid, and stopShare acts only on that remembered stream.
 */
package com.zaltenex.liveclass.desktopshare;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.norletix.video.MediaVideoMsg$VideoStreamInfo;
import com.zaltenex.service.media.MediaService;

/**
 * While the teacher shares the desktop (the desktop app is active), its stream plays and the status
 * tells of it.
 */
public class DesktopSharePresenter {
    private DesktopShareView view;
    private MediaService mediaService;
    SuiteService suiteService;
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);
    /**
     * This is non-null only between a successful startShare and the next stopShare, and it
     * supplies the ids that stopVideo needs.
     */
    private MediaVideoMsg$VideoStreamInfo stream;

    public DesktopSharePresenter(DesktopShareView view, MediaService mediaService, SuiteService suiteService) {
        this.view = view;
        this.mediaService = mediaService;
        this.suiteService = suiteService;
    }

    public void register() {
        suiteService.addListener(suiteListener);
    }

    public void unregister() {
        suiteService.removeListener(suiteListener);
    }

    final void startShare() {
        stream = mediaService.getVideoStreamInfo(AppId.DESKTOP, suiteService.getTeacherUid());
        // If no stream info is found, nothing starts and the view is left as it is.
        if (stream != null) {
            mediaService.startVideo(stream.streamId, stream.streamSubId);
            view.showDesktopShare();
        }
    }

    final void stopShare() {
        // A reset with no prior start, or a second reset, does nothing because stream is null.
        if (stream != null) {
            mediaService.stopVideo(stream.streamId, stream.streamSubId);
            stream = null;
            view.hideDesktopShare();
        }
    }

    static class MySuiteListener extends WeakSuiteListener<DesktopSharePresenter> {
        @Override
        public void onAppActivated(DesktopSharePresenter ref, int appId) {
            // Callbacks for any other app id are ignored.
            if (appId == AppId.DESKTOP) {
                ref.startShare();
            }
        }

        @Override
        public void onAppReset(DesktopSharePresenter ref, int appId) {
            if (appId == AppId.DESKTOP) {
                ref.stopShare();
            }
        }
    }
}
