/*
 * DraftDBInfo only carries constants, and its private constructor stops instances. TABLE is built
 * once at class load from TABLE_NAME, so every user shares the same KDSQLiteTable description of
 * the draft columns.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the draft table that MelvenixDbBuilder creates, upgrades and clears. */
public class StatusDraftHelper {
    public static final class DraftDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "draft";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private DraftDBInfo() {
        }
    }
}
