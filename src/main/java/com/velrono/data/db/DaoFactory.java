/*
 * Opens the SQLite database "zaltenex.db" once through init, wraps it in a single greenDAO
 * session, and hands out that session's DAOs and raw queries to the rest of the app. init must run
 * before any getter or rawQuery2, since session stays null until then. ReleaseOpenHelper, called
 * from inside getWritableDatabase, moves an older schema forward one version at a time before the
 * session is built.
 */
package com.velrono.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrono.data.db.entity.DBDownloadFileDao;
import com.velrono.data.db.entity.DBEBookDao;
import com.velrono.data.db.entity.DBHomeworkDao;
import com.velrono.data.db.entity.DBHomeworkOptionDao;
import com.velrono.data.db.entity.DBLessonDao;
import com.velrono.data.db.entity.DBLiveClassDao;
import com.velrono.data.db.entity.DBQuestionDao;
import com.velrono.data.db.entity.DBTeacherMessageDao;
import com.velrono.data.db.entity.DaoMaster;
import com.velrono.data.db.entity.DaoSession;

public class DaoFactory {

    private DaoSession session;

    private boolean initialized = false;

    DaoFactory() {
    }

    public static DaoFactory getInstance(){
        return DaoFactory.SingletonHolder.INSTANCE;
    }

    /**
     * Runs sql on the session's database with no bound arguments, so the statement must carry all
     * its own values; the returned Cursor belongs to the caller to close.
     */
    public Cursor rawQuery2(String sql){
       return session.getDatabase().rawQuery(sql, null);
    }

    /**
     * Only the first call opens the database; later calls, even with a different Context, keep the
     * first session.
     */
    public void init(Context context) {
        if (!initialized) {
            DaoMaster.OpenHelper helper = new ReleaseOpenHelper(this, context, "zaltenex.db", null);

            DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
            session = daoMaster.newSession();
            initialized = true;
        }
    }

    public DBQuestionDao getQuestionDao() {
        return session.getDBQuestionDao();
    }

    public DBHomeworkDao getHomeworkDao(){
        return session.getDBHomeworkDao();
    }

    public DBHomeworkOptionDao getHomeworkOptionDao(){
        return session.getDBHomeworkOptionDao();
    }

    public DBLessonDao getLessonDao(){
        return session.getDBLessonDao();
    }

    public DBLiveClassDao getLiveClassDao(){
        return session.getDBLiveClassDao();
    }

    public DBTeacherMessageDao getTeacherMessageDao(){
        return session.getDBTeacherMessageDao();
    }

    public DBDownloadFileDao getDownloadFileDao(){
        return session.getDBDownloadFileDao();
    }

    public DBEBookDao getEBookDao(){
        return session.getDBEBookDao();
    }

    /**
     * Migrates an existing database up to the schema version that DaoMaster declares, when the
     * stored version is lower.
     */
    public static class ReleaseOpenHelper extends DaoMaster.OpenHelper {

        final DaoFactory factory;

        public ReleaseOpenHelper(DaoFactory factory, Context context, String name, SQLiteDatabase.CursorFactory factory1) {
            super(context, name, factory1);
            this.factory = factory;

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(oldVersion != newVersion){
                // Apply each schema step in turn, from the old version up to the new one
                for(int i = oldVersion; i < newVersion;i++){
                    // Step i moves the schema from version i to i+1; for example oldVersion 2 and
                    // newVersion 5 runs cases 2, 3 and 4 in that order, adding the lesson and
                    // live-class columns before the e-book and download tables. Values with no
                    // case, such as 0, change nothing.
                    switch (i){
                        case 1:
                            // The true argument makes greenDAO create the table only if it does
                            // not already exist, so repeating this step leaves existing data
                            // untouched.
                            DBTeacherMessageDao.createTable(db,true);
                            break;
                        case 2:
                            // ALTER TABLE adds nullable INTEGER columns, so rows that existed
                            // before the upgrade read back null for them.
                            db.execSQL("ALTER TABLE DBLESSON ADD COLUMN " + DBLessonDao.Properties.Is_prestudy.columnName + " INTEGER;");
                            db.execSQL("ALTER TABLE DBLIVE_CLASS ADD COLUMN " + DBLiveClassDao.Properties.Resource.columnName + " INTEGER;");
                            break;
                        case 3:
                            db.execSQL("ALTER TABLE DBLESSON ADD COLUMN " + DBLessonDao.Properties.Study_progress.columnName + " INTEGER;");
                            db.execSQL("ALTER TABLE DBLESSON ADD COLUMN " + DBLessonDao.Properties.Can_download.columnName + " INTEGER;");
                            break;
                        case 4:
                            DBEBookDao.createTable(db,true);
                            DBDownloadFileDao.createTable(db,true);
                            break;
                    }
                }
            }
        }

        /**
         * Left empty so that opening with a lower schema version keeps the tables as they are
         * instead of failing, which the SQLiteOpenHelper default would do.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * The holder class is loaded, and INSTANCE built, on the first getInstance call; JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final DaoFactory INSTANCE = new DaoFactory();
    }
}
