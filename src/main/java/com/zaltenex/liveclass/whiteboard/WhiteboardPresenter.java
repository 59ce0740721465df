/*
 * Presenter for the whiteboard area that tracks the current frame and an optional video time
 * range, and turns them into status changes on the view. Three weak listeners, for the media,
 * suite and whiteboard services, call back into its package-visible methods and fields. They are
 * bound to this presenter in register and released in unregister. Frame handling depends on the
 * type the whiteboard service reports: type 2 gets video-paused status, type 1 gets audio status,
 * and any other type resets the controls, but only while the suite's active app is the whiteboard.
 */
package com.zaltenex.liveclass.whiteboard;

import android.text.TextUtils;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.liveclass.common.WeakWhiteboardListener;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.whiteboard.WhiteboardService;

public class WhiteboardPresenter implements WhiteboardContract$Presenter {

    /**
     * Package-visible so the listener classes can reach it.
     */
    WhiteboardContract$View view;

    private MediaService mediaService;
    SuiteService suiteService;
    private WhiteboardService whiteboardService;

    /**
     * Null until the first frame change and emptied on app reset; resumeFrame treats both cases as
     * having no frame.
     */
    String currentFrame;// 记录当前帧

    long frameStart;// 视频分页的开始时间
    /**
     * Set only by onAppFrame for the whiteboard app and zeroed on reset. A value of 0 or less
     * means no range is known.
     */
    long frameEnd;// 视频分页的结束时间

    /**
     * Created without a target; register binds each listener to this presenter.
     */
    private WhiteboardPresenter$MyMediaListener mediaListener = new WhiteboardPresenter$MyMediaListener();
    private WeakSuiteListener suiteListener = new WhiteboardPresenter$MySuiteListener();
    private WeakWhiteboardListener whiteboardListener = new WhiteboardPresenter$MyWhiteboardListener();

    public WhiteboardPresenter(WhiteboardContract$View view,
                               MediaService mediaService,
                               SuiteService suiteService,
                               WhiteboardService whiteboardService) {
        this.view = view;
        this.view.setPresenter(this);

        this.mediaService = mediaService;
        this.suiteService = suiteService;
        this.whiteboardService = whiteboardService;
    }

    /**
     * Range updates from other apps are ignored, and a stored range is shown on the view at once.
     */
    final void onAppFrame(int appId, int pageNo, long start, long end) {
        if (appId == AppId.WHITEBOARD) {
            frameStart = start;
            frameEnd = end;
            view.showVideoPausedAt(frameStart, frameEnd);
        }
    }

    final void checkFrameEnd(long videoPosStart, long videoPosEnd) {
        if (suiteService.getAppId() == AppId.WHITEBOARD) {
            // The paused status appears only when the reported positions equal the stored range
            // exactly. With a stored range of 1000 to 5000, positions 1000 and 5000 show it, while
            // 1000 and 4999 do nothing.
            if (whiteboardService.getFrameType(currentFrame) == 2) {
                if (videoPosStart == frameStart && videoPosEnd == frameEnd) {
                    view.showVideoPaused();
                }
            }
        }
    }

    // 处理切换帧
    void applyFrame(String frame) {
        // Stored before the app check so the frame can be replayed when the whiteboard app is
        // activated later.
        currentFrame = frame;
        if (suiteService.getAppId() == AppId.WHITEBOARD) {
            int frameType = whiteboardService.getFrameType(frame);
            if (frameType == 2) {
                // An end of 0 makes the view skip the progress update and show only the paused
                // status.
                view.showVideoPausedAt(0, 0);
            } else if (frameType == 1) {
                view.setAudioPlaying(false);
            } else {
                view.resetControls();
            }
        }
    }

    final void resumeFrame() {
        // isEmpty covers both the initial null and the empty string set on reset.
        if (!TextUtils.isEmpty(currentFrame)) {
            applyFrame(currentFrame);
        }
    }

    // 处理音频控制
    final void startAudio() {
        // Audio status changes apply only to type 1 frames.
        if (whiteboardService.getFrameType(currentFrame) == 1) {
            view.setAudioPlaying(true);
        }
    }

    final void pauseAudio() {
        if (whiteboardService.getFrameType(currentFrame) == 1) {
            view.showAudioPaused();
        }
    }

    @Override
    public void register() {
        // Each target is set before its listener is added, so the listener already has a target
        // when it joins the service.
        mediaListener.setTarget(this);
        mediaService.addListener(mediaListener);

        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);

        whiteboardListener.setTarget(this);
        whiteboardService.addListener(whiteboardListener);
    }

    @Override
    public void unregister() {
        // Mirrors register: each target is detached and each listener removed from its service.
        mediaListener.detach();
        mediaService.removeListener(mediaListener);

        suiteListener.detach();
        suiteService.removeListener(suiteListener);

        whiteboardListener.detach();
        whiteboardService.removeListener(whiteboardListener);
    }

    public void setWidth(int width) {
        view.setWidth(width);
    }

    /**
     * Views use this to wire their own widgets to the same whiteboard service.
     */
    @Override
    public WhiteboardService getWhiteboardService() {
        return whiteboardService;
    }
}
