/*
 * A table is described by its name and an ordered column list that always starts with _id. create
 * turns that list into one CREATE TABLE statement. createOrUpdate compares it with what the
 * database already has and adds missing columns, keeping rows. clear empties the table and delete
 * drops it.
 */
package com.melvenix.android.data.database;

import android.provider.BaseColumns;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** A table described in code: created, brought up to date (missing columns added), cleared or dropped. */
public class SQLiteTable {
    protected final String mTableName;
    /**
     * Order matters: create writes the columns in this order.
     */
    protected final List<Column> mColumns = new ArrayList<Column>();

    public SQLiteTable(String tableName) {
        mTableName = tableName;
        // First entry of every table, whatever columns are added later.
        mColumns.add(new Column(BaseColumns._ID, Column.DataType.INTEGER, "PRIMARY KEY AUTOINCREMENT"));
    }

    public SQLiteTable addColumn(String columnName, Column.DataType dataType) {
        return addColumn(columnName, dataType, null);
    }

    public SQLiteTable addColumn(String columnName, Column.DataType dataType, String constraint) {
        mColumns.add(new Column(columnName, dataType, constraint));
        // Returns this so calls can be chained.
        return this;
    }

    public void create(SQLiteDatabase db) {
        // Example: a table tag with one TEXT column id gives "CREATE TABLE IF NOT EXISTS tag (_id
        // INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT)".
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName).append(" (");
        for (int i = 0; i < mColumns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(mColumns.get(i).toSql());
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    /** Creates the table when missing, else adds the columns it lacks; stored rows stay. */
    public void createOrUpdate(SQLiteDatabase db) {
        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + mTableName + ")", null);
        try {
            while (c.moveToNext()) {
                // Lowercased because SQLite column names ignore case, so "Id" and "id" count as
                // the same column.
                existing.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        // No columns found means no table, so it is created whole.
        if (existing.isEmpty()) {
            create(db);
            return;
        }
        for (Column column : mColumns) {
            if (!existing.contains(column.getColumnName().toLowerCase(Locale.US))) {
                // SQLite's ADD COLUMN cannot add a PRIMARY KEY column, so that constraint is
                // stripped. Columns present in the database but not in mColumns are left alone.
                db.execSQL("ALTER TABLE " + mTableName + " ADD COLUMN " + column.toSql().replace("PRIMARY KEY AUTOINCREMENT", ""));
            }
        }
    }

    public void clear(SQLiteDatabase db) {
        // Deletes every row but keeps the table and its columns.
        db.delete(mTableName, null, null);
    }

    public void delete(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + mTableName);
    }
}
