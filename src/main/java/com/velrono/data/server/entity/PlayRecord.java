/*
 * Mutable playback record: the ids lid, cid and eid, the user id, the position reached, the
 * lesson, course and subject names, and the watch time and watch type. Callers fill it field by
 * field through setters. Nothing is validated, so a setter that is never called leaves its field
 * at 0 or null.
 */
package com.velrono.data.server.entity;

import com.velrono.data.server.entity.base.BaseEntity;

/**
 * 播放记录，一门课程每个用户一条
 */
public class PlayRecord extends BaseEntity {

    private int lid;
    private int cid;
    private int eid;
    private String userId;
    private long position;
    private String name;
    private String courseName;
    private String subjectName;
    private long watchTime;
    private int watchType;

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getPosition() {
        return position;
    }

    /**
     * The position is stored as given, with no range check, so a negative or past-the-end value is
     * kept.
     */
    public void setPosition(long position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public void setWatchType(int watchType) {
        this.watchType = watchType;
    }
}
