/*
 * Sits between the whiteboard service and the thumbnail view. addFrames appends each frame id not
 * already in its own list, in the order given, then hands the whole list to the view. goFrame
 * passes a tapped frame to the service. While registered, each frame change from the service makes
 * the view add that frame and select it; that goes straight to the view and leaves this
 * presenter's list as it is. register sets the listener's target before adding it, and unregister
 * detaches it before removing it.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.common.WeakWhiteboardListener;
import com.zaltenex.whiteboard.FrameInfo;
import com.zaltenex.whiteboard.WhiteboardService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pages the whiteboard has gone to, in the order first seen, for the thumbnail list;
 * the page the whiteboard is on is the selected one, and a tapped page is asked for.
 */
public class WhiteboardThumbPresenter implements WhiteboardThumbContract$Presenter {
    WhiteboardThumbContract$View view;
    private WhiteboardService whiteboardService;
    private final List<FrameInfo> frames = new ArrayList<>();
    private WeakWhiteboardListener whiteboardListener = new MyWhiteboardListener();

    public WhiteboardThumbPresenter(WhiteboardThumbContract$View view, WhiteboardService whiteboardService) {
        this.view = view;
        this.view.setPresenter(this);
        this.whiteboardService = whiteboardService;
    }

    @Override
    public void goFrame(String frameId) {
        whiteboardService.goFrame(frameId);
    }

    @Override
    public void addFrames(List<String> frameIds) {
        for (String frameId : frameIds) {
            boolean known = false;
            for (FrameInfo frame : frames) {
                // Duplicates within frameIds are caught as well, because each new frame is added
                // before the next id is checked: the ids a, b, a add only a and b.
                known |= frame.frameId.equals(frameId);
            }
            if (!known) {
                frames.add(new FrameInfo(frameId));
            }
        }
        // The view gets this presenter's own list, not a copy.
        view.showFrames(frames);
    }

    @Override
    public WhiteboardService getWhiteboardService() {
        return whiteboardService;
    }

    @Override
    public void register() {
        whiteboardListener.setTarget(this);
        whiteboardService.addListener(whiteboardListener);
    }

    @Override
    public void unregister() {
        whiteboardListener.detach();
        whiteboardService.removeListener(whiteboardListener);
    }

    @Override
    public void updateVisibility(boolean animation, boolean visible, WhiteboardThumbContract.ThumbVisibleChangeListener l) {
        view.setThumbVisible(visible, animation, l);
    }

    static class MyWhiteboardListener extends WeakWhiteboardListener<WhiteboardThumbPresenter> {
        @Override
        public void onGoFrame(WhiteboardThumbPresenter ref, String frameId) {
            ref.view.addFrame(frameId);
            ref.view.setSelectedFrame(frameId);
        }
    }
}
