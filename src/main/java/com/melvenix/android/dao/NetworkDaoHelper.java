/*
 * Names the networks table and builds its SQLiteTable from that name alone, for the database
 * builder to use.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the networks table that MelvenixDbBuilder creates, upgrades and clears. */
public class NetworkDaoHelper {
    public static final class NetworkDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "networks";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        /**
         * Private, so this holder of constants is never instantiated.
         */
        private NetworkDBInfo() {
        }
    }
}
