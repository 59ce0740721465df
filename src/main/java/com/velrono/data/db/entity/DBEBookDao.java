/*
 * Maps DBEBook objects to the eighteen-column DBEBOOK table for greenDAO's AbstractDao.
 * createTable and dropTable handle the schema. Writes go through bindValues, which copies each
 * non-null field into statement parameters 1 to 18. Reads go through the two readEntity methods,
 * which copy cursor columns offset + 0 to offset + 17 into a new or existing DBEBook. The
 * Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets all
 * follow one order, which any column change has to keep. The key is the nullable Long id, written
 * back after insert.
 */
package com.velrono.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBEBOOK".
*/
public class DBEBookDao extends AbstractDao<DBEBook, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; the three must stay equal.
     */
    public static final String TABLENAME = "DBEBOOK";

    /**
     * Properties of entity DBEBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, bind index and cursor offset are tied. A property at ordinal n is bound at n +
         * 1 and read at offset + n, so EndTime (17) is bound at 18 and read at offset + 17.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is a plain INTEGER column with no constraint or index in createTable.
         */
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property BookId = new Property(2, Integer.class, "bookId", false, "BOOK_ID");
        public final static Property BookName = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public final static Property BookType = new Property(4, Integer.class, "bookType", false, "BOOK_TYPE");
        /**
         * The property name bookConverUrl and the column BOOK_CONVER_URL are strings of their own.
         * They follow the entity field's spelling and must change together with it.
         */
        public final static Property BookConverUrl = new Property(5, String.class, "bookConverUrl", false, "BOOK_CONVER_URL");
        public final static Property BookPublishTime = new Property(6, Long.class, "bookPublishTime", false, "BOOK_PUBLISH_TIME");
        public final static Property BookResourceUrl = new Property(7, String.class, "bookResourceUrl", false, "BOOK_RESOURCE_URL");
        public final static Property ProductId = new Property(8, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductName = new Property(9, String.class, "productName", false, "PRODUCT_NAME");
        /**
         * IsTry holds an Integer, stored as INTEGER; no mapping to boolean happens here.
         */
        public final static Property IsTry = new Property(10, Integer.class, "isTry", false, "IS_TRY");
        public final static Property Sort = new Property(11, Integer.class, "sort", false, "SORT");
        public final static Property FirstCategory = new Property(12, Integer.class, "firstCategory", false, "FIRST_CATEGORY");
        public final static Property SecondCategory = new Property(13, Integer.class, "secondCategory", false, "SECOND_CATEGORY");
        public final static Property CategoryId = new Property(14, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property SchId = new Property(15, Integer.class, "schId", false, "SCH_ID");
        public final static Property StartTime = new Property(16, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(17, Long.class, "endTime", false, "END_TIME");
    }

    /**
     * Builds the DAO without a DaoSession; the constructor below also hands one to the base class.
     */
    public DBEBookDao(DaoConfig config) {
        super(config);
    }
    
    public DBEBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, which is harmless on a database that
        // already has DBEBOOK. False makes execSQL throw there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing row ids and never
        // reuses those of deleted rows. No other column has a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DBEBOOK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"BOOK_ID\" INTEGER," + // 2: bookId
                "\"BOOK_NAME\" TEXT," + // 3: bookName
                "\"BOOK_TYPE\" INTEGER," + // 4: bookType
                "\"BOOK_CONVER_URL\" TEXT," + // 5: bookConverUrl
                "\"BOOK_PUBLISH_TIME\" INTEGER," + // 6: bookPublishTime
                "\"BOOK_RESOURCE_URL\" TEXT," + // 7: bookResourceUrl
                "\"PRODUCT_ID\" INTEGER," + // 8: productId
                "\"PRODUCT_NAME\" TEXT," + // 9: productName
                "\"IS_TRY\" INTEGER," + // 10: isTry
                "\"SORT\" INTEGER," + // 11: sort
                "\"FIRST_CATEGORY\" INTEGER," + // 12: firstCategory
                "\"SECOND_CATEGORY\" INTEGER," + // 13: secondCategory
                "\"CATEGORY_ID\" INTEGER," + // 14: categoryId
                "\"SCH_ID\" INTEGER," + // 15: schId
                "\"START_TIME\" INTEGER," + // 16: startTime
                "\"END_TIME\" INTEGER);"); // 17: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false makes execSQL throw if DBEBOOK is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBEBOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBEBook entity) {
        // The statement is reused and null fields are skipped below. Clearing first is what turns
        // a null field into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so an insert writes NULL to _id and SQLite picks the row
            // id, which updateKeyAfterInsert then stores.
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // Integer values widen to long for bindLong; INTEGER columns accept both.
            stmt.bindLong(2, userId);
        }
 
        Integer bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(3, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
 
        Integer bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindLong(5, bookType);
        }
 
        String bookConverUrl = entity.getBookConverUrl();
        if (bookConverUrl != null) {
            stmt.bindString(6, bookConverUrl);
        }
 
        Long bookPublishTime = entity.getBookPublishTime();
        if (bookPublishTime != null) {
            // bookPublishTime is a Long and goes into an INTEGER column unchanged.
            stmt.bindLong(7, bookPublishTime);
        }
 
        String bookResourceUrl = entity.getBookResourceUrl();
        if (bookResourceUrl != null) {
            stmt.bindString(8, bookResourceUrl);
        }
 
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(9, productId);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(10, productName);
        }
 
        Integer isTry = entity.getIsTry();
        if (isTry != null) {
            stmt.bindLong(11, isTry);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(12, sort);
        }
 
        Integer firstCategory = entity.getFirstCategory();
        if (firstCategory != null) {
            stmt.bindLong(13, firstCategory);
        }
 
        Integer secondCategory = entity.getSecondCategory();
        if (secondCategory != null) {
            stmt.bindLong(14, secondCategory);
        }
 
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(15, categoryId);
        }
 
        Integer schId = entity.getSchId();
        if (schId != null) {
            stmt.bindLong(16, schId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(17, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            // Index 18 is the last parameter, for END_TIME, the final column.
            stmt.bindLong(18, endTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where DBEBOOK's columns begin in the cursor row; with offset 0 the id comes
        // from column 0. A NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(DBEBook entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // DBEBook has setters, which the in-place readEntity and updateKeyAfterInsert below use.
        return true;
    }
    
    @Override
    public DBEBook readEntity(Cursor cursor, int offset) {
        // Values go to the DBEBook constructor by position, in its parameter order. isNull keeps a
        // NULL column as null, which getInt or getLong alone would not yield, so a missing sort or
        // categoryId stays distinct from 0.
        DBEBook entity = new DBEBook(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // bookId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // bookType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bookConverUrl
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // bookPublishTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bookResourceUrl
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // productId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isTry
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // sort
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // firstCategory
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // secondCategory
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // categoryId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // schId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // startTime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBEBook entity, int offset) {
        // Reuses an existing DBEBook and sets all eighteen fields, so a column that is NULL now
        // also clears a value the object held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBookConverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookPublishTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBookResourceUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProductId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setProductName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsTry(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSort(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setFirstCategory(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSecondCategory(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCategoryId(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSchId(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setStartTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setEndTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBEBook entity, long rowId) {
        // Writes SQLite's row id into the entity as its key. The first insert into a table never
        // written before gets 1, so getId() then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
}
