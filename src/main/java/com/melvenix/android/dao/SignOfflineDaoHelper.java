/*
 * Names the sign_offline table and builds its SQLiteTable from that name alone, for the database
 * builder to use.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the sign_offline table that MelvenixDbBuilder creates, upgrades and clears. */
public class SignOfflineDaoHelper {
    public static final class SignOfflineDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "sign_offline";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        /**
         * Private, so this holder of constants is never instantiated.
         */
        private SignOfflineDBInfo() {
        }
    }
}
