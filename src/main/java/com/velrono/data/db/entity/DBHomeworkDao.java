/*
 * Maps DBHomework objects to rows of the DBHOMEWORK SQLite table for greenDAO's AbstractDao.
 * Properties gives each field a column index and name, and createTable builds the same fifteen
 * columns in the same order. bindValues writes an entity into a prepared statement at index plus
 * one, because SQLite bind parameters start at 1, and the two readEntity methods read the columns
 * back from a cursor starting at an offset. The id column is the key that readKey, getKey and
 * updateKeyAfterInsert work on, and the session given to the second constructor is passed to each
 * entity in attachEntity.
 */
package com.velrono.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBHOMEWORK".
*/
public class DBHomeworkDao extends AbstractDao<DBHomework, Long> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "DBHOMEWORK";

    /**
     * Properties of entity DBHomework.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset in
         * readEntity, and its bind index is the ordinal plus one; for example Qid has ordinal 4,
         * is read at offset + 4 and bound at parameter 5. Only Id is flagged as primary key, and
         * it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property CourseId = new Property(2, Long.class, "courseId", false, "COURSE_ID");
        public final static Property LessonId = new Property(3, Long.class, "lessonId", false, "LESSON_ID");
        public final static Property Qid = new Property(4, Long.class, "qid", false, "QID");
        public final static Property Tid = new Property(5, Long.class, "tid", false, "TID");
        public final static Property Seq = new Property(6, String.class, "seq", false, "SEQ");
        /**
         * QType is the only Integer property; it is stored as INTEGER, bound through bindLong and
         * read back with getInt.
         */
        public final static Property QType = new Property(7, Integer.class, "qType", false, "Q_TYPE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property ContentJson = new Property(9, String.class, "contentJson", false, "CONTENT_JSON");
        public final static Property AnswerOption = new Property(10, String.class, "answerOption", false, "ANSWER_OPTION");
        public final static Property AnalysisText = new Property(11, String.class, "analysisText", false, "ANALYSIS_TEXT");
        public final static Property AnalysisJson = new Property(12, String.class, "analysisJson", false, "ANALYSIS_JSON");
        public final static Property AnswerJson = new Property(13, String.class, "answerJson", false, "ANSWER_JSON");
        public final static Property AnswerDetailJson = new Property(14, String.class, "answerDetailJson", false, "ANSWER_DETAIL_JSON");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * the entity.
     */
    private DaoSession daoSession;


    public DBHomeworkDao(DaoConfig config) {
        super(config);
    }
    
    public DBHomeworkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL
        // lets SQLite pick the row id, which updateKeyAfterInsert then copies back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOMEWORK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"COURSE_ID\" INTEGER," + // 2: courseId
                "\"LESSON_ID\" INTEGER," + // 3: lessonId
                "\"QID\" INTEGER," + // 4: qid
                "\"TID\" INTEGER," + // 5: tid
                "\"SEQ\" TEXT," + // 6: seq
                "\"Q_TYPE\" INTEGER," + // 7: qType
                "\"CONTENT\" TEXT," + // 8: content
                "\"CONTENT_JSON\" TEXT," + // 9: contentJson
                "\"ANSWER_OPTION\" TEXT," + // 10: answerOption
                "\"ANALYSIS_TEXT\" TEXT," + // 11: analysisText
                "\"ANALYSIS_JSON\" TEXT," + // 12: analysisJson
                "\"ANSWER_JSON\" TEXT," + // 13: answerJson
                "\"ANSWER_DETAIL_JSON\" TEXT);"); // 14: answerDetailJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOMEWORK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBHomework entity) {
        // The statement can be reused across entities, so bindings are cleared first; otherwise a
        // field that is null now and skipped below would keep the previous entity's value instead
        // of binding as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the _id column receives NULL and SQLite assigns
        // the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(3, courseId);
        }
 
        Long lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindLong(4, lessonId);
        }
 
        Long qid = entity.getQid();
        if (qid != null) {
            stmt.bindLong(5, qid);
        }
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(6, tid);
        }
 
        String seq = entity.getSeq();
        if (seq != null) {
            stmt.bindString(7, seq);
        }
 
        Integer qType = entity.getQType();
        if (qType != null) {
            // The Integer is widened to long because SQLiteStatement has no int bind method.
            stmt.bindLong(8, qType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(10, contentJson);
        }
 
        String answerOption = entity.getAnswerOption();
        if (answerOption != null) {
            stmt.bindString(11, answerOption);
        }
 
        String analysisText = entity.getAnalysisText();
        if (analysisText != null) {
            stmt.bindString(12, analysisText);
        }
 
        String analysisJson = entity.getAnalysisJson();
        if (analysisJson != null) {
            stmt.bindString(13, analysisJson);
        }
 
        String answerJson = entity.getAnswerJson();
        if (answerJson != null) {
            stmt.bindString(14, answerJson);
        }
 
        String answerDetailJson = entity.getAnswerDetailJson();
        if (answerDetailJson != null) {
            // Parameter 15 is the last column, property ordinal 14.
            stmt.bindString(15, answerDetailJson);
        }
    }

    @Override
    protected void attachEntity(DBHomework entity) {
        // The base step runs first; then the entity receives the session kept by this DAO, which
        // is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; checking isNull keeps a NULL
        // _id as null instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(DBHomework entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that update calls are allowed for this entity.
        return true;
    }
    
    @Override
    public DBHomework readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull because getLong and getInt return 0 for NULL; for
        // example a row with NULL in Q_TYPE yields qType null, not 0.
        DBHomework entity = new DBHomework(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lessonId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // qid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // tid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // seq
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // qType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentJson
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // answerOption
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // analysisText
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // analysisJson
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // answerJson
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // answerDetailJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBHomework entity, int offset) {
        // Overwrites every field of an existing entity in place, including id, using the same
        // offsets as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLessonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSeq(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContentJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAnswerOption(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAnalysisText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAnalysisJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAnswerJson(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAnswerDetailJson(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBHomework entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it into the entity lets later updates
        // and deletes find the row, and it is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
}
