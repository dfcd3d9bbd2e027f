/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteQueryBuilder (see SQLiteDatabase): builds
 * and runs the query through android.database.sqlite.SQLiteQueryBuilder.
 */
package net.sqlcipher.database;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

/**
 * Queries run through Android's own SQLiteQueryBuilder on the wrapped db.db, not through
 * SQLCipher's engine as in the real class.
 */
public class SQLiteQueryBuilder {
    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return new CursorWrapper(builder.query(db.db, projectionIn, selection, selectionArgs, groupBy, having, sortOrder));
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder, String limit) {
        return new CursorWrapper(builder.query(db.db, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit));
    }
}
