/*
 * Implements the app's local database API on greenDAO DAOs taken from the DaoFactory singleton,
 * which the constructor initialises with the Android context. Server objects such as homework
 * topics, lessons, live classes and feedback details are turned into rows. Most save methods look
 * up a row by a business id plus the user id: a match is reused or updated, otherwise a new row is
 * inserted and its row id is written back onto the caller's object. Nested values are stored as
 * Gson JSON strings and parsed back when a stored row is found. The two Observable methods defer
 * their work; the rest run synchronously on the caller's thread.
 */
package com.velrono.data.db.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.IDBApi;
import com.velrono.data.db.entity.DBEBook;
import com.velrono.data.db.entity.DBEBookDao;
import com.velrono.data.db.entity.DBHomework;
import com.velrono.data.db.entity.DBHomeworkDao;
import com.velrono.data.db.entity.DBHomeworkOption;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLessonDao;
import com.velrono.data.db.entity.DBLiveClass;
import com.velrono.data.db.entity.DBLiveClassDao;
import com.velrono.data.db.entity.DBQuestion;
import com.velrono.data.db.entity.DBTeacherMessage;
import com.velrono.data.db.entity.DBTeacherMessageDao;
import com.velrono.data.models.QuestionModel;
import com.velrono.data.server.entity.AnswerDetail;
import com.velrono.data.server.entity.Homework;
import com.velrono.data.server.entity.HomeworkAnswer;
import com.velrono.data.server.entity.LiveClass;
import com.velrono.data.server.entity.TutorStudentFeedback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class DBApiImpl implements IDBApi {
    /**
     * One Gson instance writes and parses every JSON column here, so the stored format is the same
     * across the save and update methods.
     */
    private Gson gson = new Gson();

    /**
     * DaoFactory must be initialised before any DAO getter is used, and every method below relies
     * on this having run.
     */
    public DBApiImpl(Context context) {
        DaoFactory.getInstance().init(context);
    }

    @NonNull
    private DBHomework toDBHomework(@NonNull Homework.Topic topic, long userId, long lessonId) {
        // An id of zero or below becomes a null key, so a topic never saved before gets a fresh
        // row on insert. saveHomework then stores the returned row id in topic.dbId.
        Long dbId = topic.dbId > 0 ? topic.dbId : null;
        // The HTML elements, user answer and answer detail are saved as JSON text. Gson writes a
        // null field as the string "null", which fromJson turns back into null when saveHomework
        // reads the row.
        return new DBHomework(dbId, userId, null, lessonId,
                Long.valueOf(topic.qId), Long.valueOf(topic.id), topic.seq, topic.qtype, topic.content,
                gson.toJson(topic.contentHtmlElements), topic.answerOption, topic.analysisText,
                gson.toJson(topic.analysisHtmlElements), gson.toJson(topic.userAnswer), gson.toJson(topic.answerDetail));
    }

    @NonNull
    private DBHomeworkOption toDBHomeworkOption(@NonNull Homework.Option option) {
        return new DBHomeworkOption(Long.valueOf(option.id), option.tid, option.seq, option.content,
                null);
    }

    @Override
    public int getLessonHomeworkProgress(long lessonId, long userId) {
        DBLessonDao lessonDao = DaoFactory.getInstance().getLessonDao();
        // Matches on lesson id and user id together. If there are duplicates, only the first row
        // returned is read, and a lesson never saved reads as progress 0.
        List<DBLesson> lessonlist = lessonDao.queryBuilder().where(DBLessonDao.Properties.Lesson_id.eq(lessonId), DBLessonDao.Properties.UserId.eq(userId)).list();
        if (lessonlist != null && lessonlist.size() > 0) {
            return lessonlist.get(0).getHomeworkProgress();
        }
        return 0;
    }

    /**
     * Upsert keyed on book id, product id and user id. On a match, the listed fields are copied
     * onto the stored row and the stored instance is returned in place of the caller's object.
     * Otherwise the given object is inserted and receives the new row id.
     */
    public DBEBook saveEBook(DBEBook ebook, int userId) {
        DBEBookDao dbDao = DaoFactory.getInstance().getEBookDao();
        List<DBEBook> dblist = dbDao
                .queryBuilder()
                .where(DBEBookDao.Properties.BookId.eq(ebook.getBookId()),
                        DBEBookDao.Properties.ProductId.eq(ebook.getProductId()),
                        DBEBookDao.Properties.UserId.eq(userId)).list();
        if (dblist.size() > 0) {
            DBEBook dbBook = dblist.get(0);
            dbBook.setIsTry(ebook.getIsTry());
            dbBook.setSort(ebook.getSort());
            dbBook.setSchId(ebook.getSchId());
            dbBook.setBookName(ebook.getBookName());
            dbBook.setProductId(ebook.getProductId());
            dbBook.setProductName(ebook.getProductName());
            dbBook.setBookConverUrl(ebook.getBookConverUrl());
            dbBook.setBookPublishTime(ebook.getBookPublishTime());
            dbBook.setBookResourceUrl(ebook.getBookResourceUrl());
            dbBook.setStartTime(ebook.getStartTime());
            dbBook.setEndTime(ebook.getEndTime());
            dbDao.update(dbBook);
            ebook = dbBook;
        } else {
            long index = dbDao.insert(ebook);
            ebook.setId(index);
        }
        return ebook;
    }

    /**
     * Upsert keyed on lesson id and user id. The insert path stamps userId on the given object
     * first, so later lookups by user find the row.
     */
    public DBLesson saveLesson(DBLesson lesson, int userId) {
        DBLessonDao dbDao = DaoFactory.getInstance().getLessonDao();
        List<DBLesson> dblist = dbDao
                .queryBuilder()
                .where(DBLessonDao.Properties.Lesson_id.eq(lesson.getLesson_id()), DBLessonDao.Properties.UserId.eq(userId)).list();
        if (dblist.size() > 0) {
            DBLesson dbLesson = dblist.get(0);
            dbLesson.setTitle(lesson.getTitle());
            dbLesson.setStatus(lesson.getStatus());
            dbLesson.setLessonType(lesson.getSafeLessonType());
            dbLesson.setOrder(lesson.getSafeOrder());
            dbLesson.setPublish_date(lesson.getSafePublish_date());
            dbLesson.setIs_prestudy(lesson.getSafeIsPreStudy());
            // Study progress only moves forward: with 60 stored and 40 incoming the row keeps 60,
            // and with 40 stored and 60 incoming it becomes 60. Homework progress is not copied,
            // so it survives a refresh from the server.
            int oldProgress = dbLesson.getSafeStudyProgress();
            int newProgress = lesson.getSafeStudyProgress();
            if (oldProgress < newProgress) {
                dbLesson.setStudy_progress(newProgress);
            }
            dbLesson.setCan_download(lesson.getSafeCanDownload());
            dbDao.update(dbLesson);
            lesson = dbLesson;
        } else {
            lesson.setUserId(userId);
            long index = dbDao.insert(lesson);
            lesson.setId(index);
        }

        return lesson;
    }

    @Override
    public List<DBLesson> saveLessons(List<DBLesson> la, int course_id, int userId, int lessonType) {
        // A null input list yields null rather than an empty list. Course id and lesson type are
        // stamped on each lesson before saving, and results keep the input order, each being the
        // instance saveLesson returned.
        List<DBLesson> dbLessonSqlList = la == null ? null : new ArrayList<>(la.size());
        if (null != la) {
            for (DBLesson dbLesson : la) {
                dbLesson.setCourse_id(course_id);
                dbLesson.setLessonType(lessonType);
                dbLessonSqlList.add(saveLesson(dbLesson, userId));
            }
        }
        return dbLessonSqlList;
    }

    @Override
    public Observable<List<TutorStudentFeedback.FeedbackDetail>> getFeedbackDetails() {
        // Work is deferred until subscription, so loadAll runs on the subscribing thread. Every
        // stored message is mapped, the whole list is emitted once and then the stream completes;
        // any exception goes to onError.
        return Observable.create(new Observable.OnSubscribe<List<TutorStudentFeedback.FeedbackDetail>>() {
            @Override
            public void call(Subscriber<? super List<TutorStudentFeedback.FeedbackDetail>> subscriber) {
                try {
                    List<DBTeacherMessage> list = DaoFactory.getInstance().getTeacherMessageDao().loadAll();
                    List<TutorStudentFeedback.FeedbackDetail> showList = new ArrayList(list.size());
                    for (DBTeacherMessage message : list) {
                        TutorStudentFeedback.FeedbackDetail fd = new TutorStudentFeedback.FeedbackDetail();
                        fd.uid = message.getUid();
                        fd.remark = message.getMessage();
                        fd.createDate = message.getCreateDate();
                        fd.updateDate = message.getUpdateDate();
                        fd.feedbackDate = message.getFeedbackDate();
                        fd.isNew = false; // 数据库的反馈消息都不是新的
                        showList.add(fd);
                    }
                    subscriber.onNext(showList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<QuestionModel> getQuestionModels(String url, final int type, int itemType,
                                                       final long lessonId, final int courseId) {
        // The flatMap wraps each server model in Observable.just, so models pass through unchanged
        // and in order.
        Observable<QuestionModel> temp = DataApiFactory.getInstance()
                .getServerApi()
                .getQuestionModel(url, type, itemType, courseId)
                .flatMap(new Func1<QuestionModel, Observable<QuestionModel>>() {
                    @Override
                    public Observable<QuestionModel> call(QuestionModel questionModel) {
                        return Observable.just(questionModel);
                    }
                });

        // first page: fall back to the cached questions when the server returns none
        if (type == 1) {
            // concat subscribes to the second source only after the server stream completes, and a
            // server error ends the stream before that source is reached. The second source emits
            // a new, empty QuestionModel. first() stops at the earliest model with a non-empty
            // question list and signals NoSuchElementException if none passes.
            return Observable.concat(
                    temp, Observable.create(new Observable.OnSubscribe<QuestionModel>() {
                        @Override
                        public void call(Subscriber<? super QuestionModel> subscriber) {
                            try {
                                subscriber.onNext(new QuestionModel());
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                subscriber.onError(e);
                            }
                        }
                    }))
                    .first(new Func1<QuestionModel, Boolean>() {
                        @Override
                        public Boolean call(QuestionModel questionModel) {
                            return questionModel.getQuestionList() != null
                                    && questionModel.getQuestionList().size() > 0;
                        }
                    });
        } else {
            // Other page types get the server stream as is, with no second source and no
            // filtering.
            return temp;
        }
    }

    @Override
    public void updateStudyProgress(int lessonId, int userId, int progress) {
        // Unlike saveLesson, this overwrites study progress unconditionally, so it can lower it. A
        // lesson not yet stored is skipped, and insertOrReplace writes back under the loaded row's
        // id.
        DBLesson lesson = getLesson(lessonId, userId);
        if (lesson != null) {
            lesson.setStudy_progress(progress);
            DaoFactory.getInstance().getLessonDao().insertOrReplace(lesson);
        }
    }

    @Override
    public void updateHomeworkProgress(long lessonId, long userId, int progress) {
        // The same pattern for homework progress, which is the value getLessonHomeworkProgress
        // reads back.
        DBLesson lesson = getLesson(lessonId, userId);
        if (lesson != null) {
            lesson.setHomeworkProgress(progress);
            DaoFactory.getInstance().getLessonDao().insertOrReplace(lesson);
        }
    }

    @Override
    public void updateAnswerDetail(long dbId, AnswerDetail answerDetail) {
        // dbId is the primary key that saveHomework recorded in topic.dbId; if the row is missing,
        // the call does nothing.
        DBHomework dbHomework = DaoFactory.getInstance().getHomeworkDao().load(dbId);
        if (dbHomework != null) {
            dbHomework.setAnswerDetailJson(gson.toJson(answerDetail));
            DaoFactory.getInstance().getHomeworkDao().insertOrReplace(dbHomework);
        }
    }

    @Override
    public void updateAnswer(long dbId, HomeworkAnswer homeworkAnswer) {
        // Stores the answer as JSON in the same form toDBHomework writes, so saveHomework can
        // parse it back with HomeworkAnswer.class.
        DBHomework dbHomework = DaoFactory.getInstance().getHomeworkDao().load(dbId);
        if (dbHomework != null) {
            dbHomework.setAnswerJson(gson.toJson(homeworkAnswer));
            DaoFactory.getInstance().getHomeworkDao().insertOrReplace(dbHomework);
        }
    }

    @Override
    public void updateQuestion(DBQuestion dbQuestion) {
        DaoFactory.getInstance().getQuestionDao().update(dbQuestion);
    }

    @Override
    public void saveHomework(Homework homework, long userId, long lessonId) {
        long time = System.currentTimeMillis();
        // A null or empty topic list does nothing, not even the timing log.
        if (homework.topicList != null && homework.topicList.size() != 0) {
            for (Homework.Topic topic : homework.topicList) {
                List<DBHomework> dbList = DaoFactory.getInstance().getHomeworkDao().queryBuilder()
                        .where(DBHomeworkDao.Properties.UserId.eq(userId),
                                DBHomeworkDao.Properties.Tid.eq(Long.valueOf(topic.id)),
                                DBHomeworkDao.Properties.LessonId.eq(lessonId)).list();
                // The stored row wins over the server copy: the topic takes the stored row id and
                // the saved answer and answer detail, and its options are not rewritten.
                if (dbList != null && !dbList.isEmpty()) {
                    DBHomework dbHomework = dbList.get(0);
                    topic.dbId = dbHomework.getId();
                    topic.answerDetail = gson.fromJson(dbHomework.getAnswerDetailJson(), AnswerDetail.class);
                    topic.userAnswer = gson.fromJson(dbHomework.getAnswerJson(), HomeworkAnswer.class);
                } else {
                    // New topics are inserted, and the returned row id becomes topic.dbId, which
                    // updateAnswer and updateAnswerDetail later use. Their options are then
                    // written in one transaction.
                    topic.dbId = DaoFactory.getInstance().getHomeworkDao().insertOrReplace(toDBHomework(topic, userId, lessonId));
                    if (topic.optionList != null && topic.optionList.size() > 0) {
                        DBHomeworkOption[] options = new DBHomeworkOption[topic.optionList.size()];
                        for (int i = 0; i < topic.optionList.size(); i++) {
                            options[i] = toDBHomeworkOption(topic.optionList.get(i));
                        }
                        DaoFactory.getInstance().getHomeworkOptionDao().insertOrReplaceInTx(options);
                    }
                }
            }
            Log.i("IDBApi", "Take Time: " + (System.currentTimeMillis() - time));
        }
    }

    /**
     * Only inserts. When a class with this cls_id and user already exists, the caller's object
     * just takes its row id and the stored row is left unchanged.
     */
    public void saveLiveClass(LiveClass liveClass, int userId) {
        DBLiveClassDao dbDao = DaoFactory.getInstance().getLiveClassDao();
        List<DBLiveClass> dblist = dbDao
                .queryBuilder()
                .where(DBLiveClassDao.Properties.Cls_id.eq(liveClass.cls_id), DBLiveClassDao.Properties.UserId.eq(userId)).list();
        if (dblist.size() > 0) {
            DBLiveClass dbLiveClass = dblist.get(0);
            liveClass.dbId = dbLiveClass.getId();
        } else {
            DBLiveClass dbLiveClass = liveClass.toDBLiveClass();
            dbLiveClass.setUserId(userId);
            long index = dbDao.insert(dbLiveClass);
            liveClass.dbId = index;
        }
    }

    @Override
    public void saveFeedbackDetails(List<TutorStudentFeedback.FeedbackDetail> showList) {
        DBTeacherMessageDao dbTeacherMessageDao = DaoFactory.getInstance().getTeacherMessageDao();
        DBTeacherMessage[] messages = new DBTeacherMessage[showList.size()];
        for (int i = 0; i < showList.size(); i++) {
            messages[i] = new DBTeacherMessage();
            messages[i].setUid(showList.get(i).uid);
            messages[i].setMessage(showList.get(i).remark);
            messages[i].setCreateDate(showList.get(i).createDate);
            messages[i].setUpdateDate(showList.get(i).updateDate);
            messages[i].setFeedbackDate(showList.get(i).feedbackDate);
        }
        dbTeacherMessageDao.insertInTx(messages);
    }

    @Override
    public void saveLiveClasses(List<LiveClass> liveClassList, int userId) {
        // liveClassList must not be null. Each class is looked up and inserted separately, not in
        // one transaction.
        for (LiveClass lc : liveClassList) {
            saveLiveClass(lc, userId);
        }
    }

    @Override
    public DBLesson getLesson(long lessonId, long userId) {
        // Returns the first row matching lesson id and user id, or null. The progress update
        // methods rely on the null to skip unknown lessons.
        List<DBLesson> lessonlist = DaoFactory.getInstance().getLessonDao().queryBuilder().where(DBLessonDao.Properties.Lesson_id.eq(lessonId), DBLessonDao.Properties.UserId.eq(userId)).list();
        if (lessonlist != null && !lessonlist.isEmpty()) {
            return lessonlist.get(0);
        }
        return null;
    }

    @Override
    public List<DBEBook> saveEBooks(List<DBEBook> ebList, int userId) {

        // Works like saveLessons: a null input gives null, and each element is replaced by the
        // instance saveEBook stored or updated.
        List<DBEBook> list = ebList == null ? null : new ArrayList<>(ebList.size());
        if (null != ebList) {
            for (DBEBook outebook : ebList) {
                list.add(saveEBook(outebook, userId));
            }
        }
        return list;
    }

    @Override
    public void deleteAllEBooks() {
        // Deletes the whole e-book table for every user, not just the current one.
        DaoFactory.getInstance().getEBookDao().deleteAll();
    }

}
