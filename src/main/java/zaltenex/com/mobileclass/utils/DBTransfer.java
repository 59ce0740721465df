/*
 * Runs the whole transfer synchronously inside the subscribe call. The thread it runs on is
 * whatever scheduler the caller subscribes on. Each old row is read through one cursor, mapped to
 * a new DBLesson and inserted through the DAO. Only after all rows are copied is the old table
 * cleared, and then the count is emitted followed by completion.
 */
package zaltenex.com.mobileclass.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrono.data.db.DaoFactory;
import com.velrono.data.db.entity.DBLesson;
import com.velrono.data.db.entity.DBLessonDao;

import zaltenex.com.mobileclass.storage.UniDbProxy;

import rx.Observable;
import rx.Subscriber;

/**
 * Moves the lessons kept by the old lessons_cache table (com_qa.db) into DBLESSON and empties the
 * old table, so a later run transfers nothing. Emits the number of lessons moved.
 */
public class DBTransfer {

    public static Observable<Integer> transferData(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The factory is initialised before the DAO is fetched from it.
                DaoFactory.getInstance().init(context);
                DBLessonDao lessonDao = DaoFactory.getInstance().getLessonDao();
                SQLiteDatabase db = UniDbProxy.getInstance().getWritableDatabase();
                int count = 0;
                // Every column is looked up by name on the old schema; classId maps to course_id
                // and sort_number to order.
                Cursor c = db.rawQuery("SELECT * FROM lessons_cache", null);
                try {
                    while (c.moveToNext()) {
                        DBLesson lesson = new DBLesson();
                        lesson.setLesson_id(c.getInt(c.getColumnIndex("lessonId")));
                        lesson.setCourse_id(c.getInt(c.getColumnIndex("classId")));
                        lesson.setUserId(c.getInt(c.getColumnIndex("userId")));
                        lesson.setTitle(c.getString(c.getColumnIndex("title")));
                        lesson.setDownload_url(c.getString(c.getColumnIndex("download_url")));
                        lesson.setIsAddedToDownload(c.getInt(c.getColumnIndex("isAddedToDownload")));
                        lesson.setState(c.getInt(c.getColumnIndex("state")));
                        lesson.setOrder(c.getInt(c.getColumnIndex("sort_number")));
                        lesson.setStatus(c.getInt(c.getColumnIndex("status")));
                        lesson.setPublish_date(c.getLong(c.getColumnIndex("publish_date")));
                        lessonDao.insert(lesson);
                        count++;
                    }
                } finally {
                    c.close();
                }
                // Clearing happens only after every row has been copied. Until then a later run
                // would find the same rows again.
                db.execSQL("DELETE FROM lessons_cache");
                // Emits 0 when the old table is empty, for example on any run after a successful
                // one.
                subscriber.onNext(count);
                subscriber.onCompleted();
            }
        });
    }
}
