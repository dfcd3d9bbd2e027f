/*
 * VoteDBInfo is a constant holder. TABLE is built from TABLE_NAME at class load, giving the vote
 * table _id plus id, network, category and json, with no other columns added here.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the vote table that MelvenixDbBuilder creates, upgrades and clears. */
public class VoteDaoHelper {
    public static final class VoteDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "vote";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private VoteDBInfo() {
        }
    }
}
