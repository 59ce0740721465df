package com.zaltenex.liveclass.whiteboard;

public interface WhiteboardThumbContract$ThumbVisibleChangeListener {

    /**
     * visible is true only when the list ended at translation 0.
     */
    public void onThumbVisibleChanged(boolean visible);
}
