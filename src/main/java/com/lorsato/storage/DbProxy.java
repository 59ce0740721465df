/*
 * SQLite helper base whose subclasses supply create statements, table names and upgrade steps, and
 * whose query methods run on the readable database and map rows through a RowMapper. A fresh
 * database runs every create statement; upgrades go to the subclass; downgrades drop each listed
 * table and recreate it, which loses stored rows. Query arguments are turned into strings for
 * rawQuery, while execute passes its arguments unchanged. Row-mapping errors are logged and
 * swallowed, so callers get a default result instead of an exception. The context comes from
 * AbsApp.getApp(), so the app object must exist before any subclass is built.
 */
package com.lorsato.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorsato.base.AbsApp;
import com.lorsato.utils.L;

import java.util.ArrayList;
import java.util.List;

public abstract class DbProxy extends SQLiteOpenHelper {
    protected abstract String[] getCreateStatements();

    protected abstract String[] getTableNames();

    protected abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    protected DbProxy(String databaseName, int databaseVersion) {
        super(AbsApp.getApp(), databaseName, null, databaseVersion);
    }

    private void createTables(SQLiteDatabase db) {
        String[] sqls = getCreateStatements();
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }

    /**
     * IF EXISTS lets a table missing from this version's schema be skipped instead of failing the
     * downgrade.
     */
    private void dropTables(SQLiteDatabase db) {
        for (String str : getTableNames()) {
            db.execSQL("DROP TABLE IF EXISTS " + str);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeTables(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped first so that create statements without IF NOT EXISTS do not collide
        // with old tables.
        dropTables(db);
        createTables(db);
    }

    /**
     * A null or empty array gives an empty array, and each element goes through String.valueOf, so
     * a null element becomes the text "null" and the number 5 becomes "5".
     */
    private String[] toStringArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return new String[0];
        }
        String stringArgs[] = new String[args.length];
        for (int i = 0; i < stringArgs.length; i++) {
            stringArgs[i] = String.valueOf(args[i]);
        }
        return stringArgs;
    }

    /**
     * Returns the first column of the first row. With no rows, getInt fails, the error is logged
     * and 0 comes back, the same as for a null cursor.
     */
    public int queryInt(String sql, Object[] args) {
        int i = 0;
        Cursor cursor = getReadableDatabase().rawQuery(sql, toStringArgs(args));
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                i = cursor.getInt(0);
            } catch (Exception e) {
                L.logError(this, "Fail to map row", e);
            } finally {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * Rows are mapped in cursor order. If a mapping throws partway through, the rows mapped so far
     * are returned and the rest are dropped.
     */
    public <T> List<T> queryList(String sql, RowMapper<T> rowMapper, Object[] args) {
        List<T> result = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, toStringArgs(args));
        try {
            while (c.moveToNext()) {
                result.add(rowMapper.mapRow(c));
            }
        } catch (Exception e) {
            L.logError(this, "Fail to map row", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Only the first row is mapped. Returns null when there is no row or when mapping fails, and
     * the cursor is closed in both branches.
     */
    public <T> T queryOne(String sql, RowMapper<T> rowMapper, Object[] args) {
        T t = null;
        Cursor c = getReadableDatabase().rawQuery(sql, toStringArgs(args));
        if (c != null && c.moveToFirst()) {
            try {
                t = rowMapper.mapRow(c);
            } catch (Exception e) {
                L.logError(this, "Fail to map row", e);
            } finally {
                c.close();
            }
        } else if (c != null) {
            // 无结果时也需关闭游标
            c.close();
        }
        return t;
    }

    public void execute(String sql, Object[] args) {
        getWritableDatabase().execSQL(sql, args);
    }
}
