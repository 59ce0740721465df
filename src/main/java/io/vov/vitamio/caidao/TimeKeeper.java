package io.vov.vitamio.caidao;

import android.content.Context;
import android.os.SystemClock;

/**
 * Counts the time a lesson plays (the video view starts and pauses it). getDuration is the play
 * time not yet handed on: resetTempDuration(d) marks d ms as handed on. The bean keeps the
 * lesson's total play time and when it was last played.
 */
public class TimeKeeper {
    private final int type;
    private TimeKeeperBean timeKeeperBean;
    private long playStart = -1;
    private long played;
    private long handedOn;

    /**
     * type is the source: 1 a local file, 2 a network address.
     */
    public TimeKeeper(Context context, int type, TimeKeeperBean bean) {
        this.type = type;
        this.timeKeeperBean = bean;
    }

    public void start() {
        if (playStart < 0) {
            playStart = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (playStart >= 0) {
            long now = SystemClock.elapsedRealtime();
            played += now - playStart;
            timeKeeperBean.setTotalPlayTime(timeKeeperBean.getTotalPlayTime() + now - playStart);
            timeKeeperBean.setCurrentTime(System.currentTimeMillis());
            playStart = -1;
        }
    }

    public long getDuration() {
        long running = playStart < 0 ? 0 : SystemClock.elapsedRealtime() - playStart;
        return played + running - handedOn;
    }

    public void resetTempDuration(long duration) {
        handedOn += duration;
    }

    public int getType() {
        return type;
    }

    /**
     * The time played so far is added to the bean first.
     */
    public TimeKeeperBean getTimeKeeperBean() {
        if (playStart >= 0) {
            pause();
            start();
        }
        return timeKeeperBean;
    }

    public void setTimeKeeperBean(TimeKeeperBean bean) {
        boolean playing = playStart >= 0;
        pause();
        timeKeeperBean = bean;
        if (playing) {
            start();
        }
    }

    public void onDestroy() {
        pause();
    }
}
