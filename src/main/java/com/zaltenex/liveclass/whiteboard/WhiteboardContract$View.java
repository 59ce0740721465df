/*
 * Calls the whiteboard presenter makes on its view: resetting controls, setting the width, and
 * showing audio and video as playing or paused.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.mvp.BaseView;

public interface WhiteboardContract$View extends BaseView<WhiteboardContract$Presenter> {
    void resetControls();

    void setWidth(int width);

    void showVideoPausedAt(long start, long end);

    void setAudioPlaying(boolean playing);

    void showAudioPaused();

    void showVideoPaused();
}
