/*
 * Stores and reads the accounts that signed in on this device, in the login_user table, through
 * BaseDao's query, insert and delete helpers. Lookups by id alone or by id and name both go
 * through queryOne, which turns the first matching row into a LoginPersonTemp and closes the
 * cursor. Writes are one insert per person, and deleteLogin removes rows by id and name together.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.LoginPersonTemp;

import java.util.List;

/** The users who signed in on this device (id, name, profile picture). */
public class LoginUserDaoHelper extends BaseDao<LoginPersonTemp> {

    public LoginUserDaoHelper() {
        super("");
    }

    @Override
    public LoginPersonTemp query(String id) {
        // Returns the first row with this id, or null when there is none.
        return queryOne("id=?", new String[]{id});
    }

    public LoginPersonTemp queryByIdAndName(String id, String name) {
        // Only the column name goes into the SQL text; both values are passed as bound arguments.
        return queryOne("id=? AND " + LoginUserDBInfo.NAME + "=?", new String[]{id, name});
    }

    /**
     * Reads only the first row even when several match. The finally block closes the cursor on
     * every path, including the null return.
     */
    private LoginPersonTemp queryOne(String selection, String[] args) {
        Cursor cursor = query(LoginUserDBInfo.TABLE_NAME, null, selection, args, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            LoginPersonTemp p = new LoginPersonTemp();
            p.id = cursor.getString(cursor.getColumnIndex("id"));
            p.name = cursor.getString(cursor.getColumnIndex(LoginUserDBInfo.NAME));
            p.profile = cursor.getString(cursor.getColumnIndex(LoginUserDBInfo.PROFILE));
            return p;
        } finally {
            cursor.close();
        }
    }

    public int deleteLogin(String id, String name) {
        return delete(LoginUserDBInfo.TABLE_NAME, "id=? AND " + LoginUserDBInfo.NAME + "=?", new String[]{id, name});
    }

    /**
     * Inserts one row built from one person's id, name and profile; the list overload calls it
     * once for each item.
     */
    public void bulkInsert(LoginPersonTemp login) {
        ContentValues values = new ContentValues();
        values.put("id", login.id);
        values.put(LoginUserDBInfo.NAME, login.name);
        values.put(LoginUserDBInfo.PROFILE, login.profile);
        insert(LoginUserDBInfo.TABLE_NAME, values);
    }

    @Override
    public void bulkInsert(List<LoginPersonTemp> items) {
        // Inserts in list order, one call per person; an empty list writes nothing.
        for (LoginPersonTemp item : items) {
            bulkInsert(item);
        }
    }

    @Override
    public int deleteAll() {
        // A null selection and null arguments remove every row in the table.
        return delete(LoginUserDBInfo.TABLE_NAME, null, null);
    }

    public static final class LoginUserDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "login_user";
        public static final String NAME = "name";
        public static final String PROFILE = "profile";
        /**
         * Adds name and profile as TEXT columns; the queries and inserts here also use an id
         * column.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
                .addColumn(NAME, Column.DataType.TEXT)
                .addColumn(PROFILE, Column.DataType.TEXT);

        private LoginUserDBInfo() {
        }
    }
}
