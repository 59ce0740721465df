/*
 * Whiteboard-service listener that casts each callback's target to the presenter and forwards
 * readiness, frame changes, and audio start or stop to it.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.common.WeakWhiteboardListener;

class WhiteboardPresenter$MyWhiteboardListener extends WeakWhiteboardListener {

    public void handleWhiteboardReady(WhiteboardPresenter holder) {
        // Controls are reset only when the whiteboard app is active and no video range is stored.
        // For example, after a reset frameEnd is 0, so the controls reset; after onAppFrame stores
        // an end of 5000, they are kept.
        if (holder.suiteService.getAppId() == AppId.WHITEBOARD && holder.frameEnd <= 0) {
            holder.view.resetControls();
        }
    }

    // 白板切换到某帧
    public void handleGoFrame(WhiteboardPresenter holder, String frameId) {
        // applyFrame records the frame even when another app is active, so a later activation of
        // the whiteboard can resume it.
        CLog.debug("WhiteboardPresenter", "onGoFrame " + frameId);
        // 翻页通知，检测当前是否需要清理状态
        holder.applyFrame(frameId);
    }

    @Override
    public void onWhiteboardReady(Object target) {
        handleWhiteboardReady((WhiteboardPresenter) target);
    }

    @Override
    public void onGoFrame(Object target, String frameId) {
        handleGoFrame((WhiteboardPresenter) target, frameId);
    }

    public void handleAudioStart(WhiteboardPresenter holder) {
        // 开始播放音频
        CLog.debug("WhiteboardPresenter", "onAudioStop");
        // Takes effect only when the current frame has type 1; events for other frame types change
        // nothing.
        holder.startAudio();
    }

    public void handleAudioStop(WhiteboardPresenter holder) {
        // 暂停播放音频
        CLog.debug("WhiteboardPresenter", "onAudioStop");
        holder.pauseAudio();
    }

    @Override
    public void onAudioStart(Object target) {
        handleAudioStart((WhiteboardPresenter) target);
    }

    @Override
    public void onAudioStop(Object target) {
        handleAudioStop((WhiteboardPresenter) target);
    }
}
