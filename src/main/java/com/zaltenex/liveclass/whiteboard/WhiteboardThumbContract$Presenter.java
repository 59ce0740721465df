/*
 * Thumbnail presenter calls from its view: go to a frame, add frame ids, register, and show or
 * hide the list, optionally animated, with a callback.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.whiteboard.WhiteboardService;

import java.util.List;

public interface WhiteboardThumbContract$Presenter {
    void goFrame(String frameId);

    void addFrames(List<String> frameIds);

    WhiteboardService getWhiteboardService();

    void register();

    void unregister();

    void updateVisibility(boolean animation, boolean visible, WhiteboardThumbContract.ThumbVisibleChangeListener l);
}
