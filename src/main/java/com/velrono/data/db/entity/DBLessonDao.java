/*
 * Stores and loads DBLesson objects through greenDAO's AbstractDao, which calls bindValues to
 * write one entity into a prepared statement and readEntity to build or refresh one from a cursor
 * row. Every field is a nullable wrapper or String, and each one travels as SQL NULL when null, in
 * both directions. The key is the SQLite rowid behind "_id". An insert with a null id gets a new
 * rowid from the database, and updateKeyAfterInsert copies that rowid back into the entity so
 * later updates and deletes find the row.
 */
package com.velrono.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps DBLesson objects to rows of the DBLESSON table, keyed by the Long id stored in "_id".
 * Column order is shared by createTable, bindValues, both readEntity methods and
 * Properties, so a column added or moved must change all five.
 */
public class DBLessonDao extends AbstractDao<DBLesson, Long> {

    /**
     * The quoted table name in createTable and dropTable is written out literally rather than
     * built from this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "DBLESSON";

    /**
     * Each Property holds a column ordinal, a Java type, a field name, a primary-key flag and a
     * column name. The ordinal is the cursor index that readEntity adds to offset, and it is one
     * less than the bindValues parameter index. For example, Title has ordinal 5, is bound at
     * parameter 6 and is read at offset + 5.
     */
    public static class Properties {
        /**
         * Id is the only Property whose primary-key flag is true, matching the single PRIMARY KEY
         * column in createTable.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public static final Property Lesson_id = new Property(2, Integer.class, "lesson_id", false, "LESSON_ID");
        public static final Property Course_id = new Property(3, Integer.class, "course_id", false, "COURSE_ID");
        /**
         * ORDER is an SQL keyword, so createTable quotes this column name, and any hand-written
         * query that names it must quote it too.
         */
        public static final Property Order = new Property(4, Integer.class, "order", false, "ORDER");
        public static final Property Title = new Property(5, String.class, "title", false, "TITLE");
        public static final Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
        public static final Property Draft = new Property(7, String.class, "draft", false, "DRAFT");
        public static final Property Url = new Property(8, String.class, "url", false, "URL");
        public static final Property Download_url = new Property(9, String.class, "download_url", false, "DOWNLOAD_URL");
        public static final Property Pak_url = new Property(10, String.class, "pak_url", false, "PAK_URL");
        public static final Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        public static final Property LessonType = new Property(12, Integer.class, "lessonType", false, "LESSON_TYPE");
        /**
         * This column and the other Long properties are read with getLong, so values outside the
         * int range survive a round trip. The Integer properties are read with getInt.
         */
        public static final Property Publish_date = new Property(13, Long.class, "publish_date", false, "PUBLISH_DATE");
        public static final Property IsAddedToDownload = new Property(14, Integer.class, "isAddedToDownload", false, "IS_ADDED_TO_DOWNLOAD");
        public static final Property State = new Property(15, Integer.class, "state", false, "STATE");
        public static final Property FileSavePath = new Property(16, String.class, "fileSavePath", false, "FILE_SAVE_PATH");
        public static final Property FileName = new Property(17, String.class, "fileName", false, "FILE_NAME");
        public static final Property FileLength = new Property(18, Long.class, "fileLength", false, "FILE_LENGTH");
        public static final Property AutoRename = new Property(19, Integer.class, "autoRename", false, "AUTO_RENAME");
        public static final Property AutoResume = new Property(20, Integer.class, "autoResume", false, "AUTO_RESUME");
        public static final Property Progress = new Property(21, Long.class, "progress", false, "PROGRESS");
        public static final Property TimeStamp = new Property(22, Long.class, "timeStamp", false, "TIME_STAMP");
        public static final Property ClassName = new Property(23, String.class, "className", false, "CLASS_NAME");
        public static final Property CategoryName = new Property(24, String.class, "categoryName", false, "CATEGORY_NAME");
        public static final Property ValidCode = new Property(25, Integer.class, "validCode", false, "VALID_CODE");
        public static final Property HomeworkProgress = new Property(26, Integer.class, "homeworkProgress", false, "HOMEWORK_PROGRESS");
        public static final Property CreateTime = new Property(27, Long.class, "createTime", false, "CREATE_TIME");
        public static final Property UpdateTime = new Property(28, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final Property Is_prestudy = new Property(29, Integer.class, "is_prestudy", false, "IS_PRESTUDY");
        public static final Property Study_progress = new Property(30, Integer.class, "study_progress", false, "STUDY_PROGRESS");
        /**
         * The highest ordinal is 31, so the table has 32 columns and bindValues ends at parameter
         * 32.
         */
        public static final Property Can_download = new Property(31, Integer.class, "can_download", false, "CAN_DOWNLOAD");
    }

    /**
     * Passes no DaoSession to AbstractDao; the two-argument constructor below passes one along
     * with the config.
     */
    public DBLessonDao(DaoConfig config) {
        super(config);
    }

    /**
     * The daoSession is handed to AbstractDao together with the config.
     */
    public DBLessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing. With false, execSQL throws an SQLException when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only "_id" carries a constraint. No column is NOT NULL, which matches the null handling
        // in bindValues and readEntity. AUTOINCREMENT makes SQLite pick a rowid larger than any it
        // has used before, so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"DBLESSON\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"LESSON_ID\" INTEGER," + // 2: lesson_id
                "\"COURSE_ID\" INTEGER," + // 3: course_id
                "\"ORDER\" INTEGER," + // 4: order
                "\"TITLE\" TEXT," + // 5: title
                "\"DURATION\" INTEGER," + // 6: duration
                "\"DRAFT\" TEXT," + // 7: draft
                "\"URL\" TEXT," + // 8: url
                "\"DOWNLOAD_URL\" TEXT," + // 9: download_url
                "\"PAK_URL\" TEXT," + // 10: pak_url
                "\"STATUS\" INTEGER," + // 11: status
                "\"LESSON_TYPE\" INTEGER," + // 12: lessonType
                "\"PUBLISH_DATE\" INTEGER," + // 13: publish_date
                "\"IS_ADDED_TO_DOWNLOAD\" INTEGER," + // 14: isAddedToDownload
                "\"STATE\" INTEGER," + // 15: state
                "\"FILE_SAVE_PATH\" TEXT," + // 16: fileSavePath
                "\"FILE_NAME\" TEXT," + // 17: fileName
                "\"FILE_LENGTH\" INTEGER," + // 18: fileLength
                "\"AUTO_RENAME\" INTEGER," + // 19: autoRename
                "\"AUTO_RESUME\" INTEGER," + // 20: autoResume
                "\"PROGRESS\" INTEGER," + // 21: progress
                "\"TIME_STAMP\" INTEGER," + // 22: timeStamp
                "\"CLASS_NAME\" TEXT," + // 23: className
                "\"CATEGORY_NAME\" TEXT," + // 24: categoryName
                "\"VALID_CODE\" INTEGER," + // 25: validCode
                "\"HOMEWORK_PROGRESS\" INTEGER," + // 26: homeworkProgress
                "\"CREATE_TIME\" INTEGER," + // 27: createTime
                "\"UPDATE_TIME\" INTEGER," + // 28: updateTime
                "\"IS_PRESTUDY\" INTEGER," + // 29: is_prestudy
                "\"STUDY_PROGRESS\" INTEGER," + // 30: study_progress
                "\"CAN_DOWNLOAD\" INTEGER);"); // 31: can_download
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws an SQLException if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBLESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBLesson entity) {
        // AbstractDao reuses the same compiled statement for many entities. Clearing first resets
        // every parameter to NULL, so a null field here is written as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL and SQLite assigns a fresh rowid for the INTEGER
        // PRIMARY KEY column. A non-null id is written as the row's key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // The Integer is unboxed and widened to long because SQLiteStatement has no int
            // binder. readEntity narrows it back with getInt.
            stmt.bindLong(2, userId);
        }
 
        Integer lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            stmt.bindLong(3, lesson_id);
        }
 
        Integer course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindLong(4, course_id);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            // Parameter 5 feeds the quoted ORDER column; see the note on Properties.Order.
            stmt.bindLong(5, order);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            // Text fields use bindString. A null title is left unbound, so the column stays NULL
            // rather than holding a string.
            stmt.bindString(6, title);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(7, duration);
        }
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(8, draft);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String download_url = entity.getDownload_url();
        if (download_url != null) {
            stmt.bindString(10, download_url);
        }
 
        String pak_url = entity.getPak_url();
        if (pak_url != null) {
            stmt.bindString(11, pak_url);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        Integer lessonType = entity.getLessonType();
        if (lessonType != null) {
            stmt.bindLong(13, lessonType);
        }
 
        Long publish_date = entity.getPublish_date();
        if (publish_date != null) {
            // publish_date is already a Long and is bound without widening.
            stmt.bindLong(14, publish_date);
        }
 
        Integer isAddedToDownload = entity.getIsAddedToDownload();
        if (isAddedToDownload != null) {
            stmt.bindLong(15, isAddedToDownload);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(16, state);
        }
 
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(17, fileSavePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(18, fileName);
        }
 
        Long fileLength = entity.getFileLength();
        if (fileLength != null) {
            // fileLength is a Long, so large byte counts are stored without truncation.
            stmt.bindLong(19, fileLength);
        }
 
        Integer autoRename = entity.getAutoRename();
        if (autoRename != null) {
            stmt.bindLong(20, autoRename);
        }
 
        Integer autoResume = entity.getAutoResume();
        if (autoResume != null) {
            stmt.bindLong(21, autoResume);
        }
 
        Long progress = entity.getProgress();
        if (progress != null) {
            // progress is a Long, while study_progress and homeworkProgress further down are
            // Integers. Keep each getter's type in step with its Property when editing.
            stmt.bindLong(22, progress);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(23, timeStamp);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(24, className);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(25, categoryName);
        }
 
        Integer validCode = entity.getValidCode();
        if (validCode != null) {
            stmt.bindLong(26, validCode);
        }
 
        Integer homeworkProgress = entity.getHomeworkProgress();
        if (homeworkProgress != null) {
            stmt.bindLong(27, homeworkProgress);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(28, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(29, updateTime);
        }
 
        Integer is_prestudy = entity.getIs_prestudy();
        if (is_prestudy != null) {
            stmt.bindLong(30, is_prestudy);
        }
 
        Integer study_progress = entity.getStudy_progress();
        if (study_progress != null) {
            stmt.bindLong(31, study_progress);
        }
 
        Integer can_download = entity.getCan_download();
        if (can_download != null) {
            // This is the last parameter. Its index, 32, must equal the number of columns the
            // statement inserts, one more than the highest Property ordinal.
            stmt.bindLong(32, can_download);
        }
    }

    @Override
    public Long getKey(DBLesson entity) {
        // A null entity gives null instead of a NullPointerException. An entity that has never
        // been inserted also gives null, because its id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on this entity type, using the key
        // from getKey.
        return true;
    }

    @Override
    public DBLesson readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It is zero for a plain table
        // query and larger when other columns come first in the row. For example, with offset 3
        // the title is read from index 8. The constructor arguments must follow the Properties
        // ordinals exactly.
        DBLesson entity = new DBLesson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // lesson_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // course_id
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // draft
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // download_url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pak_url
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // lessonType
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // publish_date
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isAddedToDownload
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // state
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fileSavePath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fileName
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // fileLength
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // autoRename
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // autoResume
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // progress
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // timeStamp
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // className
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // categoryName
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // validCode
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // homeworkProgress
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // createTime
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // updateTime
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // is_prestudy
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // study_progress
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31) // can_download
        );
        // A new instance is built for each row, unlike the overload below, which fills an existing
        // one.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBLesson entity, int offset) {
        // Overwrites every field of an entity that already exists, including setting a field to
        // null when its column is NULL. This way a refreshed object matches the row exactly and
        // keeps no stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLesson_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCourse_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDraft(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownload_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPak_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLessonType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPublish_date(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIsAddedToDownload(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setState(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setFileSavePath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFileName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFileLength(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setAutoRename(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAutoResume(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setProgress(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setTimeStamp(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setClassName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCategoryName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setValidCode(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setHomeworkProgress(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setCreateTime(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setUpdateTime(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setIs_prestudy(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setStudy_progress(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        // This setter list must cover the same 32 columns in the same order as the constructor
        // call above. A field left out here would keep its old value after a refresh.
        entity.setCan_download(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
     }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the id can be obtained without building a whole DBLesson.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    protected Long updateKeyAfterInsert(DBLesson entity, long rowId) {
        // For a table whose key is an INTEGER PRIMARY KEY, the rowid returned by the insert is the
        // "_id" value. Writing it back keeps the object tied to its row: an insert with a null id
        // that returns rowId 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
}
