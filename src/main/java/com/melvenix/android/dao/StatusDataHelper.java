/*
 * StatusDBInfo is a holder that cannot be instantiated. TABLE_NAME is the SQL name and TABLE is
 * its KDSQLiteTable schema, built once when the class loads, with _id, id, network, category and
 * json as the only columns.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the status_timeline table that MelvenixDbBuilder creates, upgrades and clears. */
public class StatusDataHelper {
    public static final class StatusDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "status_timeline";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private StatusDBInfo() {
        }
    }
}
