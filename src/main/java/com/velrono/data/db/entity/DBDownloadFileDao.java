/*
 * Maps DownloadFile objects to the sixteen-column DBDOWNLOAD_FILE table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues copies an entity's fields
 * into statement parameters for writes, and the two readEntity methods copy a cursor row back into
 * a new or existing entity. These four places and the Properties ordinals list the columns in one
 * order, and any column change must keep them aligned. The key is the nullable Long id in column
 * 0, filled in from SQLite after an insert.
 */
package com.velrono.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

/** 
 * DAO for table "DBDOWNLOAD_FILE".
*/
public class DBDownloadFileDao extends AbstractDao<DownloadFile, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which repeat it as a literal.
     */
    public static final String TABLENAME = "DBDOWNLOAD_FILE";

    /**
     * Properties of entity DownloadFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position. bindValues binds it at ordinal + 1 and readEntity
         * reads it at offset + ordinal, so FileSize (7) is bound at 8 and read at offset + 7. Only
         * Id is flagged as the primary key, under the column name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileType = new Property(1, Integer.class, "fileType", false, "FILE_TYPE");
        public final static Property ResourceUrl = new Property(2, String.class, "resourceUrl", false, "RESOURCE_URL");
        public final static Property State = new Property(3, Integer.class, "state", false, "STATE");
        public final static Property Key = new Property(4, String.class, "key", false, "KEY");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileSize = new Property(7, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property HaveRead = new Property(8, Long.class, "haveRead", false, "HAVE_READ");
        /**
         * The seven ExtN properties are plain TEXT columns at ordinals 9 to 15, holding strings
         * the entity exposes as ext1 to ext7.
         */
        public final static Property Ext1 = new Property(9, String.class, "ext1", false, "EXT1");
        public final static Property Ext2 = new Property(10, String.class, "ext2", false, "EXT2");
        public final static Property Ext3 = new Property(11, String.class, "ext3", false, "EXT3");
        public final static Property Ext4 = new Property(12, String.class, "ext4", false, "EXT4");
        public final static Property Ext5 = new Property(13, String.class, "ext5", false, "EXT5");
        public final static Property Ext6 = new Property(14, String.class, "ext6", false, "EXT6");
        public final static Property Ext7 = new Property(15, String.class, "ext7", false, "EXT7");
    }

    /**
     * Builds the DAO without a session; the second constructor also passes a DaoSession to the
     * base class.
     */
    public DBDownloadFileDao(DaoConfig config) {
        super(config);
    }
    
    public DBDownloadFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on a database that already has the table. With false, execSQL throws in that
        // case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out row ids that are never reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"DBDOWNLOAD_FILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_TYPE\" INTEGER," + // 1: fileType
                "\"RESOURCE_URL\" TEXT," + // 2: resourceUrl
                "\"STATE\" INTEGER," + // 3: state
                "\"KEY\" TEXT," + // 4: key
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"FILE_PATH\" TEXT," + // 6: filePath
                "\"FILE_SIZE\" INTEGER," + // 7: fileSize
                "\"HAVE_READ\" INTEGER," + // 8: haveRead
                "\"EXT1\" TEXT," + // 9: ext1
                "\"EXT2\" TEXT," + // 10: ext2
                "\"EXT3\" TEXT," + // 11: ext3
                "\"EXT4\" TEXT," + // 12: ext4
                "\"EXT5\" TEXT," + // 13: ext5
                "\"EXT6\" TEXT," + // 14: ext6
                "\"EXT7\" TEXT);"); // 15: ext7
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDOWNLOAD_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadFile entity) {
        // The statement is reused across entities and null fields are skipped below. Without
        // clearing, a null field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so an insert stores NULL in _id and SQLite assigns the next
            // row id.
            stmt.bindLong(1, id);
        }
 
        Integer fileType = entity.getFileType();
        if (fileType != null) {
            // Integer fields widen to long for bindLong; the column is INTEGER either way.
            stmt.bindLong(2, fileType);
        }
 
        String resourceUrl = entity.getResourceUrl();
        if (resourceUrl != null) {
            stmt.bindString(3, resourceUrl);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(4, state);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(7, filePath);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(8, fileSize);
        }
 
        Long haveRead = entity.getHaveRead();
        if (haveRead != null) {
            stmt.bindLong(9, haveRead);
        }
 
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(10, ext1);
        }
 
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(11, ext2);
        }
 
        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(12, ext3);
        }
 
        String ext4 = entity.getExt4();
        if (ext4 != null) {
            stmt.bindString(13, ext4);
        }
 
        String ext5 = entity.getExt5();
        if (ext5 != null) {
            stmt.bindString(14, ext5);
        }
 
        String ext6 = entity.getExt6();
        if (ext6 != null) {
            stmt.bindString(15, ext6);
        }
 
        String ext7 = entity.getExt7();
        if (ext7 != null) {
            // Index 16 is the last of the sixteen parameters, matching EXT7 as the final column.
            stmt.bindString(16, ext7);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so with offset 3 the id is
        // read from column 3. A NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(DownloadFile entity) {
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
        // The entity has setters, which the in-place readEntity and updateKeyAfterInsert below
        // depend on.
        return true;
    }
    
    @Override
    public DownloadFile readEntity(Cursor cursor, int offset) {
        // Arguments go to the DownloadFile constructor by position, so their order must match its
        // parameters. The isNull checks keep a NULL column as null, which getInt or getLong alone
        // would not yield.
        DownloadFile entity = new DownloadFile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // fileType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // filePath
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // fileSize
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // haveRead
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ext1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ext2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ext3
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ext4
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ext5
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ext6
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // ext7
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadFile entity, int offset) {
        // Refills an existing entity instead of allocating one, using the same offsets as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setResourceUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileSize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setHaveRead(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setExt1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExt2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExt3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExt4(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExt5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExt6(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExt7(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DownloadFile entity, long rowId) {
        // Stores SQLite's row id as the entity's key. The first insert into a table never written
        // before gets 1, so getId() then gives 1 and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
}
