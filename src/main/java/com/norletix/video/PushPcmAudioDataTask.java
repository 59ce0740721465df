/*
 * Defers one PCM push to the channel session; with no session at run time the samples are dropped
 * without a log.
 */
package com.norletix.video;

class PushPcmAudioDataTask implements Runnable {

    private final byte[] mData;
    private final int mOff;
    private final int mLen;
    private final int mSampleBit;
    private final MediaVideoImp imp;

    PushPcmAudioDataTask(MediaVideoImp imp, byte data[], int off, int len, int sampleBit) {
        this.imp = imp;
        // Only the reference is stored, so the caller must leave the array unchanged until run.
        this.mData = data;
        this.mOff = off;
        this.mLen = len;
        this.mSampleBit = sampleBit;
    }

    @Override
    public void run() {
        if (imp.mChannelSession != null) {
            imp.mChannelSession.pushPcmAudioData(mData, mOff, mLen, mSampleBit);
        }
    }
}
