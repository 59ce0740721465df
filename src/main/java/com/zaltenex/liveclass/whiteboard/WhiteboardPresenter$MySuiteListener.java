/*
 * Suite-service listener for the whiteboard presenter. Activating the whiteboard app reapplies the
 * last frame, and any app reset clears the stored frame and video range.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.common.WeakSuiteListener;

class WhiteboardPresenter$MySuiteListener extends WeakSuiteListener {

    // 课程App切换激活
    public void handleAppActivated(WhiteboardPresenter holder, int appId) {
        // Other app ids are ignored, so switching to a different app leaves the whiteboard state
        // untouched.
        if (appId == AppId.WHITEBOARD) {
            holder.resumeFrame();// 恢复之前看的帧
        }
    }

    @Override
    public void onAppReset(Object target, int appId) {
        resetState((WhiteboardPresenter) target, appId);
    }

    // 重置状态
    public void resetState(WhiteboardPresenter holder, int appId) {
        // Runs for every app id. Emptying currentFrame makes resumeFrame a no-op until a new frame
        // arrives, and frameEnd 0 lets onWhiteboardReady reset the controls.
        holder.currentFrame = "";
        holder.frameStart = 0;
        holder.frameEnd = 0;
    }

    @Override
    public void onAppActivated(Object target, int appId) {
        handleAppActivated((WhiteboardPresenter) target, appId);
    }
}
