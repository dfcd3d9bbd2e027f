/*
 * The constraint is free text, appended as given after the name and type. Callers must write valid
 * SQL for it; nothing here checks it.
 */
package com.melvenix.android.data.database;

/** One column of a table: name, type and an optional constraint such as "NOT NULL DEFAULT 1". */
public class Column {
    public enum DataType {
        NULL, INTEGER, REAL, TEXT, BLOB
    }

    private final String mColumnName;
    private final DataType mDataType;
    private final String mConstraint;

    public Column(String columnName, DataType dataType, String constraint) {
        mColumnName = columnName;
        mDataType = dataType;
        mConstraint = constraint;
    }

    public String getColumnName() {
        return mColumnName;
    }

    /** The column as it stands in CREATE TABLE and ALTER TABLE ... ADD COLUMN. */
    public String toSql() {
        // Example: ("read", INTEGER, "NOT NULL DEFAULT 1") gives "read INTEGER NOT NULL DEFAULT
        // 1"; with a null constraint it gives "read INTEGER".
        return mColumnName + " " + mDataType.name() + (mConstraint == null ? "" : " " + mConstraint);
    }
}
