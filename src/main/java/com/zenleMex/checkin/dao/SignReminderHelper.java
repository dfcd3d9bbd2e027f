/*
 * Names the sign_reminder table and wraps it in a table object for the database code.
 */
package com.zenleMex.checkin.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the check-in reminder table that MelvenixDbBuilder creates, upgrades and clears. */
public class SignReminderHelper {
    /**
     * Nested so the column names from KDBaseColumns sit beside the table name; the private
     * constructor allows no instances.
     */
    public static final class SignReminderDbInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "sign_reminder";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private SignReminderDbInfo() {
        }
    }
}
