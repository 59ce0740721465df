// Stand-in for the live platform SDK's whiteboard (com.zaltenex.whiteboard): a WhiteboardListener
// that ignores every callback.
package com.zaltenex.whiteboard;

public class WhiteboardListenerImpl implements WhiteboardListener {

    @Override
    public void onWhiteboardReady() {
    }

    @Override
    public void onGoFrame(String frameId) {
    }

    @Override
    public void onAudioStart() {
    }

    @Override
    public void onAudioStop() {
    }
}
