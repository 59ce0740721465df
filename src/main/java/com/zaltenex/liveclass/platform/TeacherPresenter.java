/*
 * Drives the teacher video panel from course, mic, suite and media state. start registers four
 * listeners and end removes them; those listeners call the package-private methods here, which
 * read the services and push visibility and mode changes to the view. The stored streamId and
 * streamSubId are shared with the listener classes, which read and reset them. updateCameraState
 * and refreshTeacherView walk the same decision tree: the first toggles visibility and the second
 * picks the displayed mode.
 */
package com.zaltenex.liveclass.platform;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.common.WeakCourseListener;
import com.zaltenex.liveclass.common.WeakMediaListener;
import com.zaltenex.liveclass.common.WeakMicListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;
import com.norletix.video.MediaVideoMsg$VideoStreamInfo;

public class TeacherPresenter implements TeacherContract$Presenter {
    CourseService courseService;
    TeacherContract$View view;
    SuiteService suiteService;
    MicService micService;
    /**
     * Last stream ids accepted for the teacher; 0 means none yet, and a sub id of 0 blocks
     * playback.
     */
    long streamId;
    long streamSubId;

    /**
     * Each listener is bound to this presenter once at construction and reused by every start and
     * end pair.
     */
    private WeakMediaListener mediaListener = new TeacherPresenter$MyMediaListener().setTarget(this);
    private WeakCourseListener courseListener = new TeacherPresenter$MyCourseListener().setTarget(this);
    private WeakSuiteListener suiteListener = new TeacherPresenter$MySuiteListener().setTarget(this);
    private WeakMicListener micListener = new TeacherPresenter$MyMicListener().setTarget(this);
    private MediaService mediaService;
    /**
     * Records what the view was last told, so show and hide reach the view only when the state
     * changes.
     */
    private boolean teacherViewShown = false;

    public TeacherPresenter(TeacherContract$View view, CourseService courseService,
                            MediaService mediaService, SuiteService suiteService,
                            MicService micService) {
        this.view = view;
        this.view.setPresenter(this);
        this.courseService = courseService;
        this.mediaService = mediaService;
        this.suiteService = suiteService;
        this.micService = micService;
    }

    @Override
    public void start() {
        CLog.debug("LC:TeacherPresenter", "start");
        // Events only start arriving here; until start runs, the stored stream ids stay at 0.
        mediaService.addListener(mediaListener);
        micService.addListener(micListener);
        suiteService.addListener(suiteListener);
        courseService.addListener(courseListener);
    }

    @Override
    public void end() {
        CLog.debug("LC:TeacherPresenter", "end");
        mediaService.removeListener(mediaListener);
        micService.removeListener(micListener);
        suiteService.removeListener(suiteListener);
        courseService.removeListener(courseListener);
    }

    @Override
    public MediaService getMediaService() {
        return mediaService;
    }

    final void tryStartCameraVideo() {
        CLog.debug("LC:TeacherPresenter", "tryStartTeacherCameraVideo");
        int teacherUid = suiteService.getTeacherUid();
        // Playback needs a known teacher and a stored sub id; outside the video app it also needs
        // chat enabled.
        if (teacherUid > 0 && streamSubId > 0) {
            if (suiteService.getAppId() == AppId.VIDEO) {
                view.playVideo(streamId, streamSubId);
            } else {
                if (courseService.isChatEnabled()) {
                    view.playVideo(streamId, streamSubId);
                }
            }
        }
    }

    final void updateFromStream(int uid, long streamId, long subId) {
        CLog.debug("LC:TeacherPresenter", "updateTeacherView from given stream id");
        if (uid == suiteService.getTeacherUid()) {
            // Repeated reports of the same ids are ignored, so playVideo is not issued again for
            // an unchanged stream.
            if (this.streamId != streamId || this.streamSubId != subId) {
                this.streamId = streamId;
                this.streamSubId = subId;

                tryStartCameraVideo();
            }
        }
    }

    final void updateFromStoredStream() {
        CLog.debug("LC:TeacherPresenter", "updateTeacherView from store stream id");
        int teacherUid = suiteService.getTeacherUid();
        if (teacherUid > 0) {
            // The lookup always uses the VIDEO app id, whatever app the suite reports.
            MediaVideoMsg$VideoStreamInfo info = mediaService.getVideoStreamInfo(AppId.VIDEO, teacherUid);
            if (info != null) {
                updateFromStream(teacherUid, info.streamId, info.streamSubId);
            }
        }
    }

    /**
     * synchronized so the flag test and set happen together, and two callers cannot both issue
     * show.
     */
    private synchronized void showTeacherView() {
        if (!teacherViewShown) {
            teacherViewShown = true;
            view.show();
        }
    }

    private synchronized void hideTeacherView() {
        if (teacherViewShown) {
            teacherViewShown = false;
            view.hide();
        }
    }

    final void updateCameraState() {
        if (courseService.isInClass()) {
            // Mic state 2 shows the panel whatever the app or camera. Otherwise the video app
            // hides it, and other apps show it only when the teacher camera is on and the course
            // camera is open.
            if (micService.getMicState() == 2) {
                showTeacherView();
            } else {
                if (suiteService.getAppId() == AppId.VIDEO) {
                    hideTeacherView();
                } else {
                    if (suiteService.isTeacherCameraOn() && courseService.isCameraOpen()) {
                        showTeacherView();
                    } else {
                        hideTeacherView();
                    }
                }
            }
        } else {
            hideTeacherView();
        }
    }

    /**
     * Mirrors updateCameraState branch for branch. Mic state 2 maps to showInteraction, the video
     * app to showVideoApp, and the camera checks to showCameraOn or showCameraOff.
     */
    final void refreshTeacherView() {
        CLog.debug("LC:TeacherPresenter", "updateTeacherView");
        if (courseService.isInClass()) {
            if (micService.getMicState() == 2) {
                view.showInteraction();
            } else {
                if(suiteService.getAppId() == AppId.VIDEO) {
                    view.showVideoApp();
                } else {
                    if (suiteService.isTeacherCameraOn() && courseService.isCameraOpen()) {
                        view.showCameraOn();
                    } else {
                        view.showCameraOff();
                    }
                }
            }
        } else {
            view.showCameraOff();
        }
    }
}
