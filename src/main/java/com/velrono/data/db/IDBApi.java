/*
 * Declares the local storage calls: synchronous saves, updates and lookups keyed by lesson, user,
 * course and row ids, plus two reads (feedback details and a question model) returned as rx
 * Observables.
 */
package com.velrono.data.db;

import com.velrono.data.db.entity.DBEBook;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBQuestion;
import com.velrono.data.models.QuestionModel;
import com.velrono.data.server.entity.AnswerDetail;
import com.velrono.data.server.entity.Homework;
import com.velrono.data.server.entity.HomeworkAnswer;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.server.entity.TutorStudentFeedback;

import java.util.List;

import rx.Observable;

/**
 * Local storage for lessons, homework, e-books, live classes and teacher feedback.
 */
public interface IDBApi {

    int getLessonHomeworkProgress(long lessonId, long userId);

    /**
     * Returns a List<DBLesson>, as saveEBooks returns a List<DBEBook>, while the other saves
     * return void.
     */
    List<DBLesson> saveLessons(List<DBLesson> la, int course_id, int userId, int lessonType);

    Observable<List<TutorStudentFeedback.FeedbackDetail>> getFeedbackDetails();

    Observable<QuestionModel> getQuestionModels(String url, int type, int itemType, long lessonId, int courseId);

    /**
     * Takes int lesson and user ids, while the homework progress calls take long ones.
     */
    void updateStudyProgress(int lessonId, int userId, int progress);

    void updateHomeworkProgress(long lessonId, long userId, int progress);

    /**
     * dbId is a long row id, separate from the lesson and user ids.
     */
    void updateAnswerDetail(long dbId, AnswerDetail answerDetail);

    void updateAnswer(long dbId, HomeworkAnswer homeworkAnswer);

    void updateQuestion(DBQuestion dbQuestion);

    void saveHomework(Homework homework, long userId, long lessonId);

    void saveFeedbackDetails(List<TutorStudentFeedback.FeedbackDetail> showList);

    void saveLiveClasses(List<LiveClass> liveClassList, int userId);

    DBLesson getLesson(long lessonId, long userId);

    List<DBEBook> saveEBooks(List<DBEBook> ebList, int userId);

    void deleteAllEBooks();
}
