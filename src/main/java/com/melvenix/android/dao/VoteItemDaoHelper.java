/*
 * VoteItemDBInfo only carries the table's name and its KDSQLiteTable schema, built once at class
 * load. The private constructor keeps it a pure holder of these two static fields.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the vote_item table that MelvenixDbBuilder creates, upgrades and clears. */
public class VoteItemDaoHelper {
    public static final class VoteItemDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "vote_item";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private VoteItemDBInfo() {
        }
    }
}
