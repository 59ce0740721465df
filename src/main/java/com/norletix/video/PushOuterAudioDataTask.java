/*
 * Defers one outer-audio push to the channel session, which is looked up only when the task runs.
 */
package com.norletix.video;

class PushOuterAudioDataTask implements Runnable {

    private final byte[] mData;
    private final int mOff;
    private final int mLen;
    private final int mSampleBit;
    private final MediaVideoImp imp;

    PushOuterAudioDataTask(MediaVideoImp imp, byte data[], int off, int len, int sampleBit) {
        this.imp = imp;
        // Kept by reference, not copied: writes to the buffer before run reach the session.
        this.mData = data;
        this.mOff = off;
        this.mLen = len;
        this.mSampleBit = sampleBit;
    }

    @Override
    public void run() {
        if (imp.mChannelSession != null) {
            imp.mChannelSession.PushOuterAudioData(mData, mOff, mLen, mSampleBit);
        }
    }
}
