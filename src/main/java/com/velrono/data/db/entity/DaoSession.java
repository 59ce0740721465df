/*
 * Builds and holds one greenDAO session over a single SQLiteDatabase for the app's eight entity
 * tables. The constructor copies each table's DaoConfig out of the shared map and applies the
 * requested identity scope. It then creates the matching DAO bound to this session and registers
 * it under its entity class, so the base session can route generic entity calls to it. The configs
 * stay as fields because clear() empties their identity scopes, dropping cached entity instances,
 * while the getters hand out the DAOs built here. Nothing is built lazily; all work happens once
 * in the constructor.
 */
package com.velrono.data.db.entity;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the map's configs. Each holds the identity scope its DAO
     * caches entities in, which is why clear() goes through these fields rather than through the
     * DAOs.
     */
    private final DaoConfig dBQuestionDaoConfig;
    private final DaoConfig dBHomeworkDaoConfig;
    private final DaoConfig dBHomeworkOptionDaoConfig;
    private final DaoConfig dBLessonDaoConfig;
    private final DaoConfig dBLiveClassDaoConfig;
    private final DaoConfig dBTeacherMessageDaoConfig;
    private final DaoConfig dBEBookDaoConfig;
    private final DaoConfig dBDownloadFileDaoConfig;

    /**
     * Each DAO is built once in the constructor and shared by every caller of the getters; each
     * receives this session as its owner.
     */
    private final DBQuestionDao dBQuestionDao;
    private final DBHomeworkDao dBHomeworkDao;
    private final DBHomeworkOptionDao dBHomeworkOptionDao;
    private final DBLessonDao dBLessonDao;
    private final DBLiveClassDao dBLiveClassDao;
    private final DBTeacherMessageDao dBTeacherMessageDao;
    private final DBEBookDao dBEBookDao;
    private final DBDownloadFileDao dBDownloadFileDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Hands the database to AbstractDaoSession, which uses it for session-level work such as
        // transactions.
        super(db);

        // Each config is taken from the map, cloned, and given the identity scope from
        // type before its DAO is built. AbstractDao reads its config when constructed, so every
        // initIdentityScope call must come before the DAO construction below. A map without an
        // entry for any of these eight DAO classes throws NullPointerException here.
        dBQuestionDaoConfig = daoConfigMap.get(DBQuestionDao.class).clone();
        dBQuestionDaoConfig.initIdentityScope(type);

        dBHomeworkDaoConfig = daoConfigMap.get(DBHomeworkDao.class).clone();
        dBHomeworkDaoConfig.initIdentityScope(type);

        dBHomeworkOptionDaoConfig = daoConfigMap.get(DBHomeworkOptionDao.class).clone();
        dBHomeworkOptionDaoConfig.initIdentityScope(type);

        dBLessonDaoConfig = daoConfigMap.get(DBLessonDao.class).clone();
        dBLessonDaoConfig.initIdentityScope(type);

        dBLiveClassDaoConfig = daoConfigMap.get(DBLiveClassDao.class).clone();
        dBLiveClassDaoConfig.initIdentityScope(type);

        dBTeacherMessageDaoConfig = daoConfigMap.get(DBTeacherMessageDao.class).clone();
        dBTeacherMessageDaoConfig.initIdentityScope(type);

        dBEBookDaoConfig = daoConfigMap.get(DBEBookDao.class).clone();
        dBEBookDaoConfig.initIdentityScope(type);

        dBDownloadFileDaoConfig = daoConfigMap.get(DBDownloadFileDao.class).clone();
        dBDownloadFileDaoConfig.initIdentityScope(type);

        dBQuestionDao = new DBQuestionDao(dBQuestionDaoConfig, this);
        dBHomeworkDao = new DBHomeworkDao(dBHomeworkDaoConfig, this);
        dBHomeworkOptionDao = new DBHomeworkOptionDao(dBHomeworkOptionDaoConfig, this);
        dBLessonDao = new DBLessonDao(dBLessonDaoConfig, this);
        dBLiveClassDao = new DBLiveClassDao(dBLiveClassDaoConfig, this);
        dBTeacherMessageDao = new DBTeacherMessageDao(dBTeacherMessageDaoConfig, this);
        dBEBookDao = new DBEBookDao(dBEBookDaoConfig, this);
        dBDownloadFileDao = new DBDownloadFileDao(dBDownloadFileDaoConfig, this);

        // registerDao maps each entity class to its DAO inside AbstractDaoSession, so
        // session-level calls such as insert(entity) or loadAll(class) find the right DAO.
        // DownloadFile comes from another package but is stored through DBDownloadFileDao, so its
        // instances use the same lookup.
        registerDao(DBQuestion.class, dBQuestionDao);
        registerDao(DBHomework.class, dBHomeworkDao);
        registerDao(DBHomeworkOption.class, dBHomeworkOptionDao);
        registerDao(DBLesson.class, dBLessonDao);
        registerDao(DBLiveClass.class, dBLiveClassDao);
        registerDao(DBTeacherMessage.class, dBTeacherMessageDao);
        registerDao(DBEBook.class, dBEBookDao);
        registerDao(DownloadFile.class, dBDownloadFileDao);
    }

    /**
     * Clears the identity scope of all eight configs. Any DAO added to the session must be added
     * here too.
     */
    public void clear() {
        dBQuestionDaoConfig.getIdentityScope().clear();
        dBHomeworkDaoConfig.getIdentityScope().clear();
        dBHomeworkOptionDaoConfig.getIdentityScope().clear();
        dBLessonDaoConfig.getIdentityScope().clear();
        dBLiveClassDaoConfig.getIdentityScope().clear();
        dBTeacherMessageDaoConfig.getIdentityScope().clear();
        dBEBookDaoConfig.getIdentityScope().clear();
        dBDownloadFileDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters return the single instances built in the constructor; no new DAO is made per
     * call.
     */
    public DBDownloadFileDao getDBDownloadFileDao() {
        return dBDownloadFileDao;
    }

    public DBEBookDao getDBEBookDao() {
        return dBEBookDao;
    }

    public DBHomeworkDao getDBHomeworkDao() {
        return dBHomeworkDao;
    }

    public DBHomeworkOptionDao getDBHomeworkOptionDao() {
        return dBHomeworkOptionDao;
    }

    public DBLessonDao getDBLessonDao() {
        return dBLessonDao;
    }

    public DBLiveClassDao getDBLiveClassDao() {
        return dBLiveClassDao;
    }

    public DBQuestionDao getDBQuestionDao() {
        return dBQuestionDao;
    }

    public DBTeacherMessageDao getDBTeacherMessageDao() {
        return dBTeacherMessageDao;
    }

}
