/*
 * Names the groups table and builds its SQLiteTable from that name alone, for the database builder
 * to use.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the groups table that MelvenixDbBuilder creates, upgrades and clears. */
public class GroupsDataHelper {
    public static final class GroupsDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "groups";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        /**
         * Private, so this holder of constants is never instantiated.
         */
        private GroupsDBInfo() {
        }
    }
}
