/*
 * Holds one page of the lesson list as a type and its lessons. The two-argument constructor or the
 * setters fill it, and the no-argument constructor leaves the type at 0 and the list null.
 */
package com.velrono.data.models;

import com.velrono.data.db.entity.DBLesson;

import java.util.List;

/**
 * One page of the lesson list: the lessons of one type (1 lecture, 0 homework).
 */
public class LessonListModel {
    private int type;
    private List<DBLesson> lessons;

    public LessonListModel() {
    }

    public LessonListModel(int type, List<DBLesson> lessons) {
        this.type = type;
        this.lessons = lessons;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLessonType() {
        return type;
    }

    public List<DBLesson> getLessons() {
        return lessons;
    }

    public void setLessons(List<DBLesson> lessons) {
        this.lessons = lessons;
    }
}
