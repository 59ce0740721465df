package com.norletix.video;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.mobile.YYApp;

/**
 * Media front end of a channel. Each call is posted to its own worker thread as one task, which
 * reads the channel session when it runs. Without the native media engine there is no session, and
 * the tasks log that and do nothing.
 */
public class MediaVideoImp {
    ChannelSession mChannelSession;
    MediaInterface mMediaInterface;
    boolean micOpened;
    int topSid;
    int subSid;
    int lastRssi;
    long wifiUpdateInterval = 5000;

    private final Handler messageHandler;
    private final HandlerThread workerThread = new HandlerThread("MediaVideoImp");
    private final Handler worker;
    private final Runnable wifiUpdateTask = new MediaVideoImp$39(this);

    /**
     * Results such as the microphone state (message 203) go to messageHandler.
     */
    public MediaVideoImp(Handler messageHandler) {
        this.messageHandler = messageHandler;
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
    }

    public void join(int topSid, int subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
        worker.post(new MediaVideoImp$23(this, topSid, subSid));
    }

    public void leave() {
        worker.post(new MediaVideoImp$24(this));
    }

    public void startVideo(long uid, long streamId) {
        worker.post(new MediaVideoImp$16(this, uid, streamId));
    }

    public void stopVideo(long uid, long streamId) {
        worker.post(new MediaVideoImp$17(this, uid, streamId));
    }

    /**
     * Ends the worker once the tasks already posted have run.
     */
    public void release() {
        workerThread.quitSafely();
    }

    void sendMessage(int what, Object obj) {
        messageHandler.obtainMessage(what, obj).sendToTarget();
    }

    WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) YYApp.gContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    void scheduleWifiUpdate(Runnable task, long delayMs) {
        worker.postDelayed(task, delayMs);
    }

    /**
     * The Wi-Fi signal is polled only while the app is in the foreground.
     */
    void updateByAppGround(boolean background) {
        worker.removeCallbacks(wifiUpdateTask);
        if (!background) {
            scheduleWifiUpdate(wifiUpdateTask, wifiUpdateInterval);
        }
    }
}
