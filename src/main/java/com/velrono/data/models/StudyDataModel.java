/*
 * Carries the study-centre data emitted by IServerApi.getStudyData: courses, live classes and
 * private schools, held in plain fields behind getters and setters.
 */
package com.velrono.data.models;

import com.velrono.data.server.entity.Course;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.server.entity.PrivateSchoolInfo;

import java.util.List;

/**
 * 学习中心数据加载时的数据模型
 */
public class StudyDataModel {
    private List<Course> courses;
    private List<LiveClass> liveClasses;
    private List<PrivateSchoolInfo> privateSchools;

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    public List<LiveClass> getLiveClasses() {
        return liveClasses;
    }

    public void setLiveClasses(List<LiveClass> liveClasses) {
        this.liveClasses = liveClasses;
    }

    public void setPrivateSchools(List<PrivateSchoolInfo> privateSchools) {
        this.privateSchools = privateSchools;
    }

    /**
     * A null list counts as empty, the same as a list with no items, so callers can test this
     * instead of checking for null first.
     */
    public boolean isCoursesEmpty() {
        return courses == null || courses.isEmpty();
    }

    /**
     * Uses the same null-or-empty rule as isCoursesEmpty, applied to liveClasses.
     */
    public boolean isLiveClassesEmpty() {
        return liveClasses == null || liveClasses.isEmpty();
    }

    public List<PrivateSchoolInfo> getPrivateSchools() {
        return privateSchools;
    }
}
