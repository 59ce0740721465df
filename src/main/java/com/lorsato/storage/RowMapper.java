package com.lorsato.storage;

import android.database.Cursor;

/**
 * Maps the cursor's current row to one object. DbProxy logs what it throws.
 */
public interface RowMapper<T> {
    T mapRow(Cursor c) throws Exception;
}
