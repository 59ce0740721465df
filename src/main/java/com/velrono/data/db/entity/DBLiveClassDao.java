/*
 * Maps DBLiveClass objects to the DBLIVE_CLASS table through greenDAO's AbstractDao, keyed by the
 * Long _id column. bindValues writes an entity's sixteen fields into a prepared statement by
 * position, readEntity builds or refills an entity from a cursor by the same positions, and
 * updateKeyAfterInsert stores the row id SQLite assigns. The Properties ordinals, the createTable
 * column list, the bind indexes and the cursor offsets all follow one column order, so adding or
 * moving a column means updating every one of them; RESOURCE is last, at ordinal 15 and bind index
 * 16.
 */
package com.velrono.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBLIVE_CLASS".
*/
public class DBLiveClassDao extends AbstractDao<DBLiveClass, Long> {

    /**
     * The CREATE and DROP statements spell this name out rather than reading this constant, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "DBLIVE_CLASS";

    /**
     * Properties of entity DBLiveClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor column index relative to the offset and one less than the bind
         * index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as Integer to match the entity's userId field, so reads use getInt where the
         * Long properties use getLong.
         */
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property Cls_id = new Property(2, Long.class, "cls_id", false, "CLS_ID");
        public final static Property Cname = new Property(3, String.class, "cname", false, "CNAME");
        public final static Property Topid = new Property(4, Long.class, "topid", false, "TOPID");
        public final static Property Sid = new Property(5, Long.class, "sid", false, "SID");
        public final static Property Start_time = new Property(6, Long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(7, Long.class, "end_time", false, "END_TIME");
        public final static Property Out_line = new Property(8, String.class, "out_line", false, "OUT_LINE");
        public final static Property Category_id = new Property(9, Integer.class, "category_id", false, "CATEGORY_ID");
        public final static Property Second_category = new Property(10, Integer.class, "second_category", false, "SECOND_CATEGORY");
        public final static Property Second_category_name = new Property(11, String.class, "second_category_name", false, "SECOND_CATEGORY_NAME");
        public final static Property Goods_start_time = new Property(12, Long.class, "goods_start_time", false, "GOODS_START_TIME");
        public final static Property Video = new Property(13, Integer.class, "video", false, "VIDEO");
        public final static Property Sign_status = new Property(14, Integer.class, "sign_status", false, "SIGN_STATUS");
        /**
         * Resource sits last, so the all-argument constructor and readEntity take it as the final
         * value.
         */
        public final static Property Resource = new Property(15, Integer.class, "resource", false, "RESOURCE");
    }

    public DBLiveClassDao(DaoConfig config) {
        super(config);
    }
    
    public DBLiveClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable and has no default, so a row inserted without a
        // value for a column stores NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"DBLIVE_CLASS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"CLS_ID\" INTEGER," + // 2: cls_id
                "\"CNAME\" TEXT," + // 3: cname
                "\"TOPID\" INTEGER," + // 4: topid
                "\"SID\" INTEGER," + // 5: sid
                "\"START_TIME\" INTEGER," + // 6: start_time
                "\"END_TIME\" INTEGER," + // 7: end_time
                "\"OUT_LINE\" TEXT," + // 8: out_line
                "\"CATEGORY_ID\" INTEGER," + // 9: category_id
                "\"SECOND_CATEGORY\" INTEGER," + // 10: second_category
                "\"SECOND_CATEGORY_NAME\" TEXT," + // 11: second_category_name
                "\"GOODS_START_TIME\" INTEGER," + // 12: goods_start_time
                "\"VIDEO\" INTEGER," + // 13: video
                "\"SIGN_STATUS\" INTEGER," + // 14: sign_status
                "\"RESOURCE\" INTEGER);"); // 15: resource
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBLIVE_CLASS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBLiveClass entity) {
        // Null fields below are skipped rather than bound, so this reset is what makes them NULL
        // instead of carrying a previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite's AUTOINCREMENT then assigns the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // The Integer is widened to long for bindLong; SQLite INTEGER holds up to 64 bits, so
            // no range is lost.
            stmt.bindLong(2, userId);
        }
 
        Long cls_id = entity.getCls_id();
        if (cls_id != null) {
            stmt.bindLong(3, cls_id);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(4, cname);
        }
 
        Long topid = entity.getTopid();
        if (topid != null) {
            stmt.bindLong(5, topid);
        }
 
        Long sid = entity.getSid();
        if (sid != null) {
            stmt.bindLong(6, sid);
        }
 
        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(7, start_time);
        }
 
        Long end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(8, end_time);
        }
 
        String out_line = entity.getOut_line();
        if (out_line != null) {
            stmt.bindString(9, out_line);
        }
 
        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(10, category_id);
        }
 
        Integer second_category = entity.getSecond_category();
        if (second_category != null) {
            stmt.bindLong(11, second_category);
        }
 
        String second_category_name = entity.getSecond_category_name();
        if (second_category_name != null) {
            stmt.bindString(12, second_category_name);
        }
 
        Long goods_start_time = entity.getGoods_start_time();
        if (goods_start_time != null) {
            stmt.bindLong(13, goods_start_time);
        }
 
        Integer video = entity.getVideo();
        if (video != null) {
            stmt.bindLong(14, video);
        }
 
        Integer sign_status = entity.getSign_status();
        if (sign_status != null) {
            stmt.bindLong(15, sign_status);
        }
 
        Integer resource = entity.getResource();
        if (resource != null) {
            // Bind indexes start at 1, so resource, ordinal 15, binds at 16.
            stmt.bindLong(16, resource);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; the isNull check keeps a NULL key as null rather
        // than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(DBLiveClass entity) {
        // A null entity yields null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class write into the entity, which is how updateKeyAfterInsert's new
        // id reaches it after an insert.
        return true;
    }
    
    @Override
    public DBLiveClass readEntity(Cursor cursor, int offset) {
        // Column index is offset plus ordinal: with offset 0, cname comes from column 3 and
        // resource from 15; with offset 4, those move to 7 and 19.
        DBLiveClass entity = new DBLiveClass(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // cls_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cname
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // topid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // start_time
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // end_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // out_line
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // category_id
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // second_category
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // second_category_name
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // goods_start_time
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // video
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // sign_status
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // resource
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBLiveClass entity, int offset) {
        // Refills an existing object in place with the same index rules, overwriting every field
        // and setting it to null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCls_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStart_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEnd_time(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setOut_line(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategory_id(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSecond_category(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSecond_category_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGoods_start_time(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setVideo(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSign_status(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setResource(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBLiveClass entity, long rowId) {
        // An insert that SQLite stores as row 7 sets the entity's id to 7 and returns 7 as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
}
