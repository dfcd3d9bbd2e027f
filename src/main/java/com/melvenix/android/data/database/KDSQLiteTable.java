/*
 * Column order is _id, id, network, category, json, then any the caller adds with addColumn.
 */
package com.melvenix.android.data.database;

/**
 * A table of cached items: besides its own columns it has id, network, category and json
 * (KDBaseColumns). An id is not unique: a DAO may store one id more than once.
 */
public class KDSQLiteTable extends SQLiteTable {
    public KDSQLiteTable(String tableName) {
        super(tableName);
        // All four are TEXT with no constraint, so each may be null.
        addColumn(KDBaseColumns.ID, Column.DataType.TEXT);
        addColumn(KDBaseColumns.NETWORK, Column.DataType.TEXT);
        addColumn(KDBaseColumns.CATEGORY, Column.DataType.TEXT);
        addColumn(KDBaseColumns.JSON, Column.DataType.TEXT);
    }
}
