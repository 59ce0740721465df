/*
 * Told the id of the thumbnail the user tapped.
 */
package com.zaltenex.liveclass.whiteboard;

public interface ThumbAdapter$ThumbItemListener {
    void onFrameClicked(String frameId);
}
