/*
 * UserInfoDB holds two static constants and cannot be instantiated. TABLE is created once from
 * TABLE_NAME when the class loads, so the shared schema has only the KDBaseColumns fields.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the user_info table that MelvenixDbBuilder creates, upgrades and clears. */
public class UserInfoDaoHelper {
    public static final class UserInfoDB implements KDBaseColumns {
        public static final String TABLE_NAME = "user_info";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private UserInfoDB() {
        }
    }
}
