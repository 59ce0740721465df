/*
 * Playback record for one lesson, holding lessonId, a long duration and an int position, accessed
 * only through getters and setters.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

public class VideoRecord extends BaseEntity {

    private long duration;
    private int lessonId;
    /**
     * position is an int while duration is a long, so position cannot hold values above
     * Integer.MAX_VALUE.
     */
    private int position;

    public long getDuration() {
        return duration;
    }

    public int getLessonId() {
        return lessonId;
    }

    public int getPosition() {
        return position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
