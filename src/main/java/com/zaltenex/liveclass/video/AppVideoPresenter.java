/*
 * Drives the video progress view from two services. Each video position from the media service
 * shows the progress with its current and total times, and each app reset from the suite service
 * hides it. register adds both listeners and unregister removes both. While registered, the view
 * must already have created its views, since both paths call into it.
 */
package com.zaltenex.liveclass.video;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakMediaListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.media.MediaService;

/**
 * The progress of the class's video: shown as the video plays or pauses at a range, gone when the
 * video stops or the apps are reset.
 */
public class AppVideoPresenter {
    private AppVideoView view;
    private MediaService mediaService;
    private SuiteService suiteService;
    /**
     * Both listeners are built with this presenter as target when the object is made, so register
     * and unregister add and remove the same objects each time.
     */
    private WeakMediaListener mediaListener = new MyMediaListener().setTarget(this);
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);

    public AppVideoPresenter(AppVideoView view, MediaService mediaService, SuiteService suiteService) {
        this.view = view;
        this.mediaService = mediaService;
        this.suiteService = suiteService;
    }

    public void register() {
        mediaService.addListener(mediaListener);
        suiteService.addListener(suiteListener);
    }

    public void unregister() {
        mediaService.removeListener(mediaListener);
        suiteService.removeListener(suiteListener);
    }

    public void updateProgress(long currentMs, long totalMs) {
        view.showProgress(currentMs, totalMs);
    }

    public void stop() {
        view.hideProgress();
    }

    static class MyMediaListener extends WeakMediaListener<AppVideoPresenter> {
        @Override
        public void onVideoPosition(AppVideoPresenter ref, long start, long end) {
            ref.updateProgress(start, end);
        }
    }

    static class MySuiteListener extends WeakSuiteListener<AppVideoPresenter> {
        @Override
        public void onAppReset(AppVideoPresenter ref, int appId) {
            ref.stop();
        }
    }
}
