package com.zaltenex.liveclass.platform;

import com.zaltenex.liveclass.common.WeakMicListener;

/**
 * On the microphone (state 2) the pane turns to the interaction and shows the microphone panel.
 */
class TeacherPresenter$MyMicListener extends WeakMicListener<TeacherPresenter> {
    @Override
    public void onStateChanged(TeacherPresenter ref, int state) {
        ref.updateCameraState();
        ref.refreshTeacherView();
        if (state == 2) {
            ref.view.showMicPanel();
        } else {
            ref.view.hideMicPanel();
        }
    }
}
