/*
 * Names the colleague_fav table and builds its SQLiteTable from that name alone, for the database
 * builder to use.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the colleague_fav table that MelvenixDbBuilder creates, upgrades and clears. */
public class ColleagueFavDaoHelper {
    public static final class ColleagueFavDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "colleague_fav";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        /**
         * Private, so this holder of constants is never instantiated.
         */
        private ColleagueFavDBInfo() {
        }
    }
}
