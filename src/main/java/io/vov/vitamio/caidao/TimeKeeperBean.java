/*
 * Holds a lesson's timing record; TimeKeeper adds each stretch of play to totalPlayTime and stamps
 * currentTime on every pause. Only lessonId, userId and totalPlayTime can be read back here.
 */
package io.vov.vitamio.caidao;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 一讲视频的计时记录，按 (lessonId, userId) 以 json 存入 lesson_timekeeper 表。
 */
public class TimeKeeperBean extends BaseEntity {

    private int lessonId;
    private int courseId;
    private String userId;
    private int completed;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, unlike the elapsed-realtime clock
     * TimeKeeper counts with.
     */
    private long currentTime;
    private long currentPosition;
    /**
     * Milliseconds, summed across sessions; TimeKeeper only adds to it.
     */
    private long totalPlayTime;

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public long getTotalPlayTime() {
        return totalPlayTime;
    }

    public void setTotalPlayTime(long totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }
}
