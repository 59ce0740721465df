/*
 * Maps DBHomeworkOption objects to the DBHOMEWORK_OPTION table through greenDAO's AbstractDao,
 * keyed by the Long id. bindValues writes fields into a prepared statement by position, the
 * readers pull the same positions back from a cursor, and updateKeyAfterInsert stores the new row
 * id in the entity. All of these, plus createTable and the Properties ordinals, rely on one column
 * order (_id, TID, SEQ, CONTENT, CONTENT_JSON) and must change together.
 */
package com.velrono.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBHOMEWORK_OPTION".
*/
public class DBHomeworkOptionDao extends AbstractDao<DBHomeworkOption, Long> {

    public static final String TABLENAME = "DBHOMEWORK_OPTION";

    /**
     * Properties of entity DBHomeworkOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by the cursor readers and, plus one, by
         * bindValues; the fourth marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, Long.class, "tid", false, "TID");
        public final static Property Seq = new Property(2, String.class, "seq", false, "SEQ");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property ContentJson = new Property(4, String.class, "contentJson", false, "CONTENT_JSON");
    }

    public DBHomeworkOptionDao(DaoConfig config) {
        super(config);
    }
    
    public DBHomeworkOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOMEWORK_OPTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TID\" INTEGER," + // 1: tid
                "\"SEQ\" TEXT," + // 2: seq
                "\"CONTENT\" TEXT," + // 3: content
                "\"CONTENT_JSON\" TEXT);"); // 4: contentJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOMEWORK_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBHomeworkOption entity) {
        // Null fields are skipped below rather than bound, so clearing first is what leaves their
        // parameters NULL instead of holding values from an entity bound earlier to the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL in the insert, so SQLite's AUTOINCREMENT picks the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(2, tid);
        }
 
        String seq = entity.getSeq();
        if (seq != null) {
            stmt.bindString(3, seq);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(5, contentJson);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null rather than whatever number getLong would give
        // for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(DBHomeworkOption entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class it may write into the entity, which is how the new
        // id from an insert reaches it.
        return true;
    }
    
    @Override
    public DBHomeworkOption readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the property ordinal, so with offset 3, as when these
        // columns follow three others in a joined row, seq is read from column 5.
        DBHomeworkOption entity = new DBHomeworkOption(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // contentJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBHomeworkOption entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSeq(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBHomeworkOption entity, long rowId) {
        // For an insert that SQLite stores as row 42, the entity's id becomes 42 and 42 is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
}
