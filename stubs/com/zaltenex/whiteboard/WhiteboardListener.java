// Stand-in for the live platform SDK's whiteboard (com.zaltenex.whiteboard, a native library), which
// can't be had here: its callbacks.
package com.zaltenex.whiteboard;

public interface WhiteboardListener {

    void onWhiteboardReady();

    void onGoFrame(String frameId);

    void onAudioStart();

    void onAudioStop();
}
