// Stand-in for the live platform SDK's whiteboard (com.zaltenex.whiteboard): one page (frame) of the
// whiteboard.
package com.zaltenex.whiteboard;

public class FrameInfo {
    public final String frameId;

    public FrameInfo(String frameId) {
        this.frameId = frameId;
    }
}
