/*
 * UserDBInfo only exposes constants: TABLE_NAME for SQL and TABLE, a KDSQLiteTable made once at
 * class load. That table has the _id key plus id, network, category and json.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the users table that MelvenixDbBuilder creates, upgrades and clears. */
public class UserDataHelper {
    public static final class UserDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "users";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private UserDBInfo() {
        }
    }
}
