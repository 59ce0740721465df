/*
 * Pushes one encoded video frame to the owner's channel session.
 */
package com.norletix.video;

class MediaVideoImp$42 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    final FrameNode frameNode;

    MediaVideoImp$42(MediaVideoImp mediaVideoImp, FrameNode frameNode) {
        this.mediaVideoImp = mediaVideoImp;
        this.frameNode = frameNode;
    }

    @Override
    public void run() {
        // The finally block releases the frame on every path: after a push, when no session
        // exists, and when the push throws.
        try {
            if (this.mediaVideoImp.mChannelSession != null) {
                this.mediaVideoImp.mChannelSession.pushEncodedVideoData(this.frameNode);
            }
        } finally {
            this.frameNode.release();
        }
    }
}
