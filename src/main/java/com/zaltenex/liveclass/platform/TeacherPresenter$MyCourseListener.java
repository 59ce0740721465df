package com.zaltenex.liveclass.platform;

import com.zaltenex.liveclass.common.WeakCourseListener;

/**
 * The class, chat or camera switch changed: visibility and mode are worked out again, and the
 * teacher's video starts if it now may.
 */
class TeacherPresenter$MyCourseListener extends WeakCourseListener<TeacherPresenter> {
    @Override
    public void onCourseChanged(TeacherPresenter ref, boolean online) {
        ref.updateCameraState();
        ref.refreshTeacherView();
        ref.tryStartCameraVideo();
    }
}
