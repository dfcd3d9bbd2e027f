/*
 * TopicDBInfo is a constant holder with a private constructor. TABLE_NAME and TABLE must stay in
 * step, because TABLE is built from TABLE_NAME at class load with just the KDBaseColumns columns.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the topic table that MelvenixDbBuilder creates, upgrades and clears. */
public class TopicDaoHelper {
    public static final class TopicDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "topic";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private TopicDBInfo() {
        }
    }
}
