/*
 * Presents the course status screen by joining the view with the course and suite services. The
 * constructor registers itself as the view's presenter. start sets the targets of the weak suite
 * listener and the event handler, registers the listener, shows the welcome banner and queues
 * message 102 on the handler to be delivered 5000 ms later. Suite events then drive the view: any
 * room-state event shows the class-end screen, and a stop event, or a teacher-status event that
 * meets the condition below, switches to the stopped and start-class screens and cancels the
 * pending 102 message. stop detaches both targets and unregisters the listener.
 */
package com.zaltenex.liveclass.course;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.course.CourseService;

public class CoursePresenter implements CourseContract$Presenter {

    private CourseContract$View view;
    private CourseService courseService;
    SuiteService suiteService;

    /**
     * Static nested listener that reaches this presenter only through its weak target, so the
     * suite service holding it does not keep the presenter alive.
     */
    private MySuiteListener suiteListener = new MySuiteListener();
    private CoursePresenter$EventHandler eventHandler = new CoursePresenter$EventHandler();

    public CoursePresenter(CourseContract$View view,
                           CourseService courseService, SuiteService suiteService) {
        this.view = view;
        this.view.setPresenter(this);
        this.courseService = courseService;
        this.suiteService = suiteService;
    }

    private void showWelcome() {
        view.showWelcome();
        // The delayed 102 message is removed again by onLiveStopped or hideWelcome if either runs
        // first.
        eventHandler.sendEmptyMessageDelayed(102, 5000L);
    }

    final void showCourseInfo() {
        view.showMessage(courseService.getCourseUrl());
    }

    final void onLiveStopped() {
        eventHandler.removeMessages(102);
        view.showStopped();
        view.showStartClass();
    }

    final void showClassEnd() {
        view.showEndClass();
    }

    @Override
    public void start() {
        // Setting the target before registering means a callback that arrives right after
        // addListener is not dropped.
        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);
        eventHandler.setTarget(this);
        showWelcome();
    }

    @Override
    public void stop() {
        suiteListener.detach();
        suiteService.removeListener(suiteListener);
        eventHandler.detach();
    }

    @Override
    public String getCourseName() {
        return courseService.getCourseName();
    }

    static class MySuiteListener extends WeakSuiteListener<CoursePresenter> {
        @Override
        public void onRoomState(CoursePresenter obj, int state) {
            obj.showClassEnd();
        }

        @Override
        public void onStopEvent(CoursePresenter obj, int code) {
            obj.onLiveStopped();
        }

        @Override
        public void onTeacherStatus(CoursePresenter obj, int uid) {
            // For example, with uid 0 and getTeacherUid() returning 7 the live session is treated
            // as stopped; if getTeacherUid() returns 0, or uid is non-zero, nothing happens.
            if (uid == 0 && obj.suiteService.getTeacherUid() > 0) {
                obj.onLiveStopped();
            }
        }
    }

    public void hideWelcome() {
        view.hideWelcome();
        eventHandler.removeMessages(102);
    }
}
