package com.velrono.data.models;

import com.velrono.data.server.entity.LastLearnLesson;

import java.util.List;

/**
 * The lesson pages of a course with the last lesson the user learned. Both may be null.
 */
public class LessonListWithLogModel {
    public LastLearnLesson.LastLesson lastLesson;
    public List<LessonListModel> lessonModels;
}
