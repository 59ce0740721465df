/*
 * Shows or hides the student's own name pane from the microphone service's state. start adds the
 * mic listener and applies the current state at once, so the pane is right before any change
 * arrives. end removes the listener. Each state goes through updateMicState: state 2 shows the
 * name from the course info, and any other state hides the pane.
 */
package com.zaltenex.liveclass.platform;

import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakMicListener;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;

/**
 * Shows this student's own pane while the student is on the microphone (state 2).
 */
public class StudentPresenter {
    private StudentView view;
    private CourseService courseService;
    private MicService micService;
    private WeakMicListener micListener = new MyMicListener().setTarget(this);

    public StudentPresenter(StudentView view, CourseService courseService, MediaService mediaService,
                            SuiteService suiteService, MicService micService, GrowthService growthService) {
        this.view = view;
        this.view.setPresenter(this);
        this.courseService = courseService;
        this.micService = micService;
    }

    public void start() {
        micService.addListener(micListener);
        // Applies the current state now instead of waiting for the first change event.
        updateMicState(micService.getMicState());
    }

    public void end() {
        micService.removeListener(micListener);
    }

    final void updateMicState(int state) {
        if (state == 2) {
            view.show(courseService.getCourseInfo().myName);
        } else {
            view.hide();
        }
    }

    static class MyMicListener extends WeakMicListener<StudentPresenter> {
        @Override
        public void onStateChanged(StudentPresenter ref, int state) {
            ref.updateMicState(state);
        }
    }
}
