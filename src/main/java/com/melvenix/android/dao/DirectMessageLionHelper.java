/*
 * Names the dm_directmessagelion table and builds its SQLiteTable from that name alone, for the
 * database builder to create and clear.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the dm_directmessagelion table that MelvenixDbBuilder creates, upgrades and clears. */
public class DirectMessageLionHelper {
    public static final class DirectMessageLionDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "dm_directmessagelion";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        /**
         * Private, so this holder of constants is never instantiated.
         */
        private DirectMessageLionDBInfo() {
        }
    }
}
