/*
 * Pushes one encoded audio chunk to the owner's channel session: the slice of data starting at
 * offset for length bytes, with its pts. With no session the chunk is dropped without a log.
 */
package com.norletix.video;

class MediaVideoImp$45 implements Runnable {
    final MediaVideoImp mediaVideoImp;
    /**
     * The array is held by reference, so any writes to it before the task runs change what is
     * pushed.
     */
    final byte[] data;
    final int length;
    final int offset;
    final int pts;

    MediaVideoImp$45(MediaVideoImp mediaVideoImp, byte[] data, int offset, int length, int pts) {
        this.mediaVideoImp = mediaVideoImp;
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.pts = pts;
    }

    @Override
    public void run() {
        if (this.mediaVideoImp.mChannelSession != null) {
            this.mediaVideoImp.mChannelSession.pushEncodedAudioData(this.data, this.offset, this.length, this.pts);
        }
    }
}
