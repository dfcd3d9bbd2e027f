/*
 * Names the colleague_recent table and builds its SQLiteTable from that name alone, for the
 * database builder to create and clear.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the colleague_recent table that MelvenixDbBuilder creates, upgrades and clears. */
public class ColleagueRecentDaoHelper {
    public static final class ColleagueRecentDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "colleague_recent";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        /**
         * Private, so this holder of constants is never instantiated.
         */
        private ColleagueRecentDBInfo() {
        }
    }
}
