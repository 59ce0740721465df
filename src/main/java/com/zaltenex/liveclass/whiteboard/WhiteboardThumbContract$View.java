/*
 * Thumbnail view calls: show a frame list, add or select one frame by id, and set the list's
 * visibility, optionally animated, with a callback.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.mvp.BaseView;
import com.zaltenex.whiteboard.FrameInfo;

import java.util.List;

public interface WhiteboardThumbContract$View extends BaseView<WhiteboardThumbContract$Presenter> {
    void showFrames(List<FrameInfo> frames);

    void setThumbVisible(boolean visible, boolean animation, WhiteboardThumbContract.ThumbVisibleChangeListener l);

    void addFrame(String frameId);

    void setSelectedFrame(String frameId);
}
