package com.zaltenex.liveclass.course;

import com.zaltenex.liveclass.common.WeakEventHandler;

/**
 * Message 102 ends the welcome: the course's own page is opened.
 */
class CoursePresenter$EventHandler extends WeakEventHandler<CoursePresenter> {
    @Override
    public void handleEvent(CoursePresenter presenter, int what) {
        if (what == 102) {
            presenter.showCourseInfo();
        }
    }
}
