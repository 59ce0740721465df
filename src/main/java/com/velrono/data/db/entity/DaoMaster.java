/*
 * Ties eight greenDAO DAOs to one SQLite schema at version 5. The static helpers create or drop
 * all eight tables, and the nested OpenHelper opens the database at that version and builds the
 * tables when the database is first created. An instance registers each DAO class, and newSession
 * then builds sessions from the shared config map. A caller opens a database through an OpenHelper
 * subclass, wraps it in a DaoMaster, and then asks for a session. The create list, the drop list
 * and the register list must all change together.
 */
package com.velrono.data.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper receives this value, so raising it makes Android run the subclass's upgrade
     * path on databases that were created at a lower version.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DBQuestionDao.createTable(db, ifNotExists);
        DBHomeworkDao.createTable(db, ifNotExists);
        DBHomeworkOptionDao.createTable(db, ifNotExists);
        DBLessonDao.createTable(db, ifNotExists);
        DBLiveClassDao.createTable(db, ifNotExists);
        DBTeacherMessageDao.createTable(db, ifNotExists);
        DBEBookDao.createTable(db, ifNotExists);
        DBDownloadFileDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DBQuestionDao.dropTable(db, ifExists);
        DBHomeworkDao.dropTable(db, ifExists);
        DBHomeworkOptionDao.dropTable(db, ifExists);
        DBLessonDao.dropTable(db, ifExists);
        DBLiveClassDao.dropTable(db, ifExists);
        DBTeacherMessageDao.dropTable(db, ifExists);
        DBEBookDao.dropTable(db, ifExists);
        DBDownloadFileDao.dropTable(db, ifExists);
    }

    /**
     * A new database gets every table at the current schema version. Upgrades are left to the
     * subclass (DaoFactory.ReleaseOpenHelper).
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false issues a plain CREATE TABLE, which is sound only because a database
            // that reaches onCreate has no tables yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DAO configs in daoConfigMap that both newSession overloads hand
        // to DaoSession.
        registerDaoClass(DBQuestionDao.class);
        registerDaoClass(DBHomeworkDao.class);
        registerDaoClass(DBHomeworkOptionDao.class);
        registerDaoClass(DBLessonDao.class);
        registerDaoClass(DBLiveClassDao.class);
        registerDaoClass(DBTeacherMessageDao.class);
        registerDaoClass(DBEBookDao.class);
        registerDaoClass(DBDownloadFileDao.class);
    }

    public DaoSession newSession() {
        // Session scope gives one cached entity per key within this session, so loading the same
        // row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
