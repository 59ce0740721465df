/*
 * Maps DBTeacherMessage objects to the DBTEACHER_MESSAGE table through greenDAO's AbstractDao,
 * keyed by the Long _id. bindValues writes the six fields into a statement by position, the
 * readEntity methods build or refill entities from a cursor by the same positions, and
 * updateKeyAfterInsert copies the key SQLite assigns back into the entity. The Properties
 * ordinals, createTable's column list, bind indexes and cursor offsets share one order, _id, UID,
 * MESSAGE, CREATE_DATE, UPDATE_DATE, FEEDBACK_DATE, and must change together.
 */
package com.velrono.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBTEACHER_MESSAGE".
*/
public class DBTeacherMessageDao extends AbstractDao<DBTeacherMessage, Long> {

    public static final String TABLENAME = "DBTEACHER_MESSAGE";

    /**
     * Properties of entity DBTeacherMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Bind index is ordinal plus one, so FeedbackDate, ordinal 5, binds at 6 and is read from
         * offset plus 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property CreateDate = new Property(3, Long.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(4, Long.class, "updateDate", false, "UPDATE_DATE");
        public final static Property FeedbackDate = new Property(5, Long.class, "feedbackDate", false, "FEEDBACK_DATE");
    }

    public DBTeacherMessageDao(DaoConfig config) {
        super(config);
    }
    
    public DBTeacherMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns except the key are nullable with no default, so a message with no dates
        // stores NULL in all three date columns.
        db.execSQL("CREATE TABLE " + constraint + "\"DBTEACHER_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"MESSAGE\" TEXT," + // 2: message
                "\"CREATE_DATE\" INTEGER," + // 3: createDate
                "\"UPDATE_DATE\" INTEGER," + // 4: updateDate
                "\"FEEDBACK_DATE\" INTEGER);"); // 5: feedbackDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBTEACHER_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBTeacherMessage entity) {
        // Because null fields are skipped rather than bound, this reset is what leaves them NULL
        // instead of reusing values from an entity bound to the same statement before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        // Date values go in as integers exactly as held; no conversion happens here.
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(4, createDate);
        }
 
        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(5, updateDate);
        }
 
        Long feedbackDate = entity.getFeedbackDate();
        if (feedbackDate != null) {
            stmt.bindLong(6, feedbackDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null rather than a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(DBTeacherMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows the base class to write into the entity, which updateKeyAfterInsert needs
        // after an insert.
        return true;
    }
    
    @Override
    public DBTeacherMessage readEntity(Cursor cursor, int offset) {
        // With offset 0, message comes from column 2; with offset 6, as when these columns follow
        // six others, it comes from column 8.
        DBTeacherMessage entity = new DBTeacherMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // updateDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // feedbackDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBTeacherMessage entity, int offset) {
        // Overwrites every field of the given object, so a NULL column clears a value it held
        // before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUpdateDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFeedbackDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBTeacherMessage entity, long rowId) {
        // An insert stored as row 12 sets id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }
    
}
