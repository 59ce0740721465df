// Stand-in for the live platform media SDK's encoded video frame (com.norletix.video), which can't
// be had here: a frame is released once the session took it.
package com.norletix.video;

public interface FrameNode {

    void release();
}
