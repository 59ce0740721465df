// Stand-in for the live platform media SDK's message data (com.norletix.video.MediaVideoMsg): the
// microphone state MediaVideoImp reports with message 203.
package com.norletix.video;

public class MediaVideoMsg$MicStateInfo {

    public final int state;

    public MediaVideoMsg$MicStateInfo(int state) {
        this.state = state;
    }
}
