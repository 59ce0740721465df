package com.zaltenex.liveclass.platform;

import com.zaltenex.liveclass.mvp.BaseView;

/**
 * The teacher pane: shown or hidden, in one of four modes, with the microphone panel apart.
 */
public interface TeacherContract$View extends BaseView<TeacherContract$Presenter> {
    void playVideo(long streamId, long streamSubId);

    void show();

    void hide();

    void showMicPanel();

    void hideMicPanel();

    void showInteraction();

    void showVideoApp();

    void showCameraOn();

    void showCameraOff();
}
