/*
 * Puts the to-do table's name and a table object built from that name in one nested constant
 * holder, so every caller shares the same instance.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the todo table that MelvenixDbBuilder creates, upgrades and clears. */
public class WorkDataHelper {
    public static final class WorkDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "todo";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        /**
         * Private, so code outside WorkDataHelper cannot create a WorkDBInfo.
         */
        private WorkDBInfo() {
        }
    }
}
