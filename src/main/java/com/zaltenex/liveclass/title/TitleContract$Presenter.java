/*
 * Title bar presenter calls: toggle chat and camera, and read the course title, online count and
 * camera states.
 */
package com.zaltenex.liveclass.title;

import com.zaltenex.liveclass.mvp.BasePresenter;

interface TitleContract$Presenter extends BasePresenter {
    void setCameraEnabled(boolean enabled);
    void setChatEnabled(boolean enabled);

    String getTitle();
    int getOnlineCount();

    boolean isChatEnabled();

    boolean isCameraOpen();
    boolean isTeacherCameraOn();
}
