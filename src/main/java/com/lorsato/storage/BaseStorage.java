/*
 * Base for storage classes that hands every query and write to a shared DbProxy, which owns the
 * SQLite connection. Transactions must go begin, then setTransactionSuccessful, then
 * endTransaction, all on the writable database; ending without marking success rolls the work
 * back.
 */
package com.lorsato.storage;

import java.util.List;

public abstract class BaseStorage {
    private DbProxy dbProxy;

    public BaseStorage(DbProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    public int queryInt(String sql, Object[] args) {
        return this.dbProxy.queryInt(sql, args);
    }

    public <T> List<T> queryList(String sql, RowMapper<T> rm, Object[] args) {
        return this.dbProxy.queryList(sql, rm, args);
    }

    public void beginTransaction() {
        this.dbProxy.getWritableDatabase().beginTransaction();
    }

    /**
     * The table name is joined into the SQL because SQLite cannot bind identifiers as arguments;
     * with no WHERE clause, every row is deleted.
     */
    public void clearTable(String table) {
        execute("DELETE FROM " + table, new Object[0]);
    }

    public <T> T queryOne(String sql, RowMapper<T> rm, Object[] args) {
        return this.dbProxy.queryOne(sql, rm, args);
    }

    public void setTransactionSuccessful() {
        this.dbProxy.getWritableDatabase().setTransactionSuccessful();
    }

    public void execute(String sql, Object[] args) {
        this.dbProxy.execute(sql, args);
    }

    public void endTransaction() {
        this.dbProxy.getWritableDatabase().endTransaction();
    }
}
