/*
 * Passes each course event's online count to the title presenter, which redraws the title.
 */
package com.zaltenex.liveclass.title;

import com.zaltenex.liveclass.common.WeakCourseListener;

class TitlePresenter$MyCourseListener extends WeakCourseListener<TitlePresenter> {

    @Override
    public void onCourseEvent(TitlePresenter ref, int onlineCount) {
        ref.onOnlineCountChanged(onlineCount);
    }
}
