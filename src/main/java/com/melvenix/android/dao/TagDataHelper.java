/*
 * TagDBInfo pairs the SQL name with a KDSQLiteTable built once when the class loads. It adds no
 * columns of its own, so the table has only KDBaseColumns and _id.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the tag table that MelvenixDbBuilder creates, upgrades and clears. */
public class TagDataHelper {
    public static final class TagDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "tag";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private TagDBInfo() {
        }
    }
}
