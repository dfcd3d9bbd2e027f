/*
 * Column name constants; _ID comes from BaseColumns and is the autoincrement key SQLiteTable
 * always adds first.
 */
package com.melvenix.android.data.database;

import android.provider.BaseColumns;

/** Columns every KDSQLiteTable has: the row id, and the item's id, network, category and JSON form. */
public interface KDBaseColumns extends BaseColumns {
    String ID = "id";
    String NETWORK = "network";
    String CATEGORY = "category";
    String JSON = "json";
}
