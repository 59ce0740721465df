/*
 * Backs the title bar with course and suite data. Most getters and setters forward to
 * CourseService, while the video app id blocks camera control and reports the teacher camera as
 * off. Course events trigger a title redraw, and start and end register and remove both listeners.
 */
package com.zaltenex.liveclass.title;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.common.WeakCourseListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.course.CourseService;

public class TitlePresenter implements TitleContract$Presenter {
    TitleContract$View view;
    private CourseService courseService;
    /**
     * Both listeners are created once with this presenter as target and reused by every start and
     * end pair.
     */
    private WeakCourseListener courseListener = new TitlePresenter$MyCourseListener().setTarget(this);
    private WeakSuiteListener suiteListener = new TitlePresenter$MySuiteListener().setTarget(this);
    private SuiteService suiteService;

    public TitlePresenter(TitleContract$View view, CourseService courseService, SuiteService suiteService) {
        CLog.info("LC:TitlePresenter", "new");
        this.view = view;
        this.view.setPresenter(this);
        this.courseService = courseService;
        this.suiteService = suiteService;
    }

    void onOnlineCountChanged(int onlineCount) {
        CLog.debug("LC:TitlePresenter", "onOnlineCountUpdate " + onlineCount);
        // The count argument is only logged; updateTitle reads the count back through
        // getOnlineCount.
        view.updateTitle();
    }

    @Override
    public void start() {
        CLog.info("LC:TitlePresenter", "start");
        courseService.addListener(courseListener);
        suiteService.addListener(suiteListener);
    }

    @Override
    public void end() {
        CLog.info("LC:TitlePresenter", "end");
        courseService.removeListener(courseListener);
        courseListener.detach();
        suiteService.removeListener(suiteListener);
        suiteListener.detach();
    }

    @Override
    public void setChatEnabled(boolean enabled) {
        courseService.setChatEnabled(enabled);
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        // In the video app the request is dropped, so the course camera setting stays as it was.
        if (suiteService.getAppId() != AppId.VIDEO) {
            courseService.setCameraEnabled(enabled);
        }
    }

    @Override
    public String getTitle() {
        return courseService.getCourseName();
    }

    @Override
    public int getOnlineCount() {
        return courseService.getOnlineCount();
    }

    @Override
    public boolean isChatEnabled() {
        return courseService.isChatEnabled();
    }

    @Override
    public boolean isCameraOpen() {
        return courseService.isCameraOpen();
    }

    @Override
    public boolean isTeacherCameraOn() {
        // Always false in the video app, which keeps the title bar's setting button invisible
        // there.
        return suiteService.getAppId() == AppId.VIDEO ? false : suiteService.isTeacherCameraOn();
    }
}
