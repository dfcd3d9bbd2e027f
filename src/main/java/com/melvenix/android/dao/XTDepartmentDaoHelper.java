/*
 * DepartmentModelDBInfo holds constants only and cannot be instantiated. TABLE is built once from
 * TABLE_NAME when the class loads, with _id and the KDBaseColumns columns as its whole schema.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

/** Holds the department_model table that MelvenixDbBuilder creates, upgrades and clears. */
public class XTDepartmentDaoHelper {
    public static final class DepartmentModelDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "department_model";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);

        private DepartmentModelDBInfo() {
        }
    }
}
