/*
 * Fragment that hosts the whiteboard drawing surface and turns presenter requests into status,
 * video and web-page changes on the hosting LiveClassActivity. onCreateView inflates the layout,
 * creates a screen-sized sub-view inside the container view, and hands both to the whiteboard
 * service before registering the presenter. The container is shown on resume and hidden on stop,
 * and the presenter is unregistered when the view is destroyed. Every status method casts
 * getActivity to LiveClassActivity, so the host must be one.
 */
package com.zaltenex.liveclass.whiteboard;

import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.glove.GloveSubView;
import com.zaltenex.glove.GloveView;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.ScreenTool;

/**
 * 白板显示区
 */
public class WhiteboardView extends Fragment implements WhiteboardContract$View {

    private WhiteboardContract$Presenter presenter;
    //------------Whiteboard view-------------
    private GloveView gloveView;
    private GloveSubView subView;
    //----------------------------------------

    private void showStatus(int resId, String text) {
        ((LiveClassActivity) getActivity()).setStatusWithMessage(resId, text);
    }

    /**
     * Returns the activity to a plain state with no status, no video and no web page.
     */
    @Override
    public void resetControls() {
        LiveClassActivity liveClassActivity = ((LiveClassActivity) getActivity());
        liveClassActivity.clearStatus();
        liveClassActivity.stopVideo();
        liveClassActivity.clearWebPage();
    }

    @Override
    public void setWidth(int width) {
        // Gives the container and the sub-view the same width and leaves the height unchanged.
        ViewGroup.LayoutParams params = gloveView.getLayoutParams();
        params.width = width;
        gloveView.setLayoutParams(params);
        subView.setWidth(width);
    }

    @Override
    public void showVideoPausedAt(long start, long end) {
        LiveClassActivity liveClassActivity = ((LiveClassActivity) getActivity());
        liveClassActivity.clearWebPage();
        showStatus(R.drawable.lc_channel_play_video, "视频暂停");
        // Progress is updated only for a real range. applyFrame passes 0 and 0, so only the paused
        // status appears; onAppFrame with 1000 and 5000 also moves the progress.
        if (end > 0) {
            liveClassActivity.updateVideoProgress(start, end);
        }
    }

    @Override
    public void setPresenter(WhiteboardContract$Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAudioPlaying(boolean playing) {
        // Video and web page are stopped before the status changes, whether audio is playing or
        // paused.
        LiveClassActivity liveClassActivity = (LiveClassActivity) getActivity();
        // 停止视频播放
        liveClassActivity.stopVideo();
        // 停止网页播放
        liveClassActivity.clearWebPage();
        if (playing) {
            // 音频播放动画
            AnimationDrawable audioAni = new AnimationDrawable();
            // Four 100 ms frames with the middle image repeated make a 400 ms cycle that runs
            // forward and back, and setOneShot(false) makes it loop.
            audioAni.addFrame(getResources().getDrawable(R.drawable.lc_channel_audio_play), 100);
            audioAni.addFrame(getResources().getDrawable(R.drawable.lc_channel_audio_play_1), 100);
            audioAni.addFrame(getResources().getDrawable(R.drawable.lc_channel_audio_play_2), 100);
            audioAni.addFrame(getResources().getDrawable(R.drawable.lc_channel_audio_play_1), 100);
            audioAni.setOneShot(false);
            liveClassActivity.showStatusAnimation(audioAni, "音频播放");
        } else {
            // 暂停音频播放，设置控制区状态栏
            showStatus(R.drawable.lc_channel_audio_pause, "音频暂停");
        }
    }

    @Override
    public void showAudioPaused() {
        showStatus(R.drawable.lc_channel_audio_pause, "音频暂停");
    }

    @Override
    public void showVideoPaused() {
        showStatus(R.drawable.lc_channel_play_video, "视频暂停");
    }

    //--------------Lifecycle------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.info("LC:WhiteboardView", "onCreateView");
        // 白板根布局
        View layoutRoot = inflater.inflate(R.layout.lc_fragment_whiteboard, container, false);
        // The screen size sets the sub-view's size, and the sub-view is placed at 0,0 inside the
        // container.
        ScreenTool.Screen screen = ScreenTool.getScreen(layoutRoot.getContext());
        // 使用白板的容器
        gloveView = (GloveView) layoutRoot.findViewById(R.id.lc_main_glove_root);
        CLog.debug("LC:WhiteboardView", "create whiteboard view width:%d, height:%d", screen.width, screen.height);
        subView = gloveView.createSubView(0, 0, screen.width, screen.height);
        // Done before register, so the service has the surface before any listener is added.
        presenter.getWhiteboardService().setWhiteboardView(gloveView, subView);

        presenter.register();

        return layoutRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because the container is set only once onCreateView has run.
        if (gloveView != null) {
            gloveView.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hidden on stop rather than on pause, so the container stays shown while the fragment is
        // only paused.
        if (gloveView != null) {
            gloveView.hide();
        }
    }
    //-----------------------------------------
}
