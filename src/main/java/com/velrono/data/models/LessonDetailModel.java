package com.velrono.data.models;

import com.velrono.data.db.entity.DBLesson;

import java.util.List;
import java.util.Map;

/**
 * A lesson with the question ids of its paragraphs, keyed by the paragraph id as a string.
 * paragraphQuestionIds stays null when the lesson has no paragraphs or the lookup failed.
 */
public class LessonDetailModel {
    public DBLesson lesson;
    public Map<String, List<Long>> paragraphQuestionIds;
}
