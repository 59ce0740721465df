/*
 * Passes two media events to the whiteboard presenter: app frame events go to onAppFrame with all
 * four values, and video positions go to checkFrameEnd.
 */
package com.zaltenex.liveclass.whiteboard;

import com.zaltenex.liveclass.common.WeakMediaListener;

class WhiteboardPresenter$MyMediaListener extends WeakMediaListener<WhiteboardPresenter> {
    @Override
    public void onAppFrame(WhiteboardPresenter ref, int appId, int pageNo, long start, long end) {
        ref.onAppFrame(appId, pageNo, start, end);
    }

    @Override
    public void onVideoPosition(WhiteboardPresenter ref, long start, long end) {
        ref.checkFrameEnd(start, end);
    }
}
