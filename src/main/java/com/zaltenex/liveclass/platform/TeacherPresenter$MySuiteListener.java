/*
 * Reacts to suite events for a TeacherPresenter. Every callback first recomputes camera visibility
 * and the teacher panel mode, then adds its own step: replaying video, toggling the mic panel,
 * re-reading the stored stream or clearing the stream ids.
 */
package com.zaltenex.liveclass.platform;

import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.common.WeakSuiteListener;

class TeacherPresenter$MySuiteListener extends WeakSuiteListener<TeacherPresenter> {
    @Override
    public void onSuiteEvent(TeacherPresenter ref, int what) {
        ref.updateCameraState();
        ref.refreshTeacherView();
        // Replays only in the video app, and only once a stream sub id has been stored.
        if (ref.suiteService.getAppId() == AppId.VIDEO && ref.streamSubId > 0L) {
            ref.view.playVideo(ref.streamId, ref.streamSubId);
        }
    }

    @Override
    public void onRoleEvent(TeacherPresenter ref, int role) {
        ref.updateCameraState();
        ref.refreshTeacherView();
        if (ref.micService.getMicState() == 2) {
            ref.view.showMicPanel();
        } else {
            ref.view.hideMicPanel();
        }
    }

    @Override
    public void onHideEvent(TeacherPresenter ref, int reason) {
        ref.updateCameraState();
        ref.refreshTeacherView();
        ref.view.hideMicPanel();
    }

    @Override
    public void onStreamEvent(TeacherPresenter ref, int reason) {
        ref.updateCameraState();
        ref.refreshTeacherView();
        ref.updateFromStoredStream();
    }

    @Override
    public void onStreamReset(TeacherPresenter ref) {
        ref.updateCameraState();
        ref.refreshTeacherView();
        // Clearing both ids makes the next updateFromStream for the teacher count as a change;
        // e.g. stored (5, 7) becomes (0, 0), so (5, 7) arriving again plays.
        ref.streamId = 0L;
        ref.streamSubId = 0L;
    }

    @Override
    public void onSuiteRefresh(TeacherPresenter ref) {
        ref.updateCameraState();
        ref.refreshTeacherView();
    }
}
