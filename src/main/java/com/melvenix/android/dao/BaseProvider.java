/*
 * A ContentProvider base for the tables of the shared database. A subclass registers its paths in
 * the shared UriMatcher and maps each Uri to a table name, and the query and write methods here
 * run on that table. Every database call holds MelvenixDbBuilder.DBLock, so provider calls from
 * different threads never overlap, and each write notifies observers of the Uri after the lock is
 * released. Queries register their cursor on that same Uri, so loaders reload after a write.
 */
package com.melvenix.android.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 * A provider over MelvenixDbBuilder's database under the authority com.crland.melvenix.provider:
 * subclasses register their paths with addURI and map each to a table in matchTable.
 */
public abstract class BaseProvider extends ContentProvider {
    public static final String AUTHORITY = "com.crland.melvenix.provider";
    /**
     * Static, so every subclass in the process shares it and sees the codes the others register.
     */
    protected static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    protected static void addURI(String path, int code) {
        sUriMatcher.addURI(AUTHORITY, path, code);
    }

    protected abstract String matchTable(Uri uri);

    protected SQLiteDatabase getDatabase() {
        // Fetched on each call instead of in onCreate, so the database opens on first use.
        return MelvenixDbBuilder.getDBHelper().getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        // Does no setup; the database is reached only when a call comes in.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(matchTable(uri));
            // No group-by or having clause; the selection, its arguments and the sort order pass
            // through unchanged.
            Cursor cursor = qb.query(getDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
            // Ties the cursor to this Uri, so the notifyChange calls in the write methods make
            // observing loaders reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId;
        synchronized (MelvenixDbBuilder.DBLock) {
            rowId = getDatabase().insert(matchTable(uri), null, values);
        }
        // A negative row id means the insert failed; then there is no notification and the method
        // returns null.
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, row 12 inserted through a Uri ending in inbox gives back that Uri ending in
        // inbox/12.
        return Uri.withAppendedPath(uri, String.valueOf(rowId));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = matchTable(uri);
        int count = 0;
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = getDatabase();
            // All rows go in one transaction that commits once. A row whose insert fails is
            // skipped and not counted while the rest still commit, so three values with one
            // failing return 2.
            db.beginTransaction();
            try {
                for (ContentValues v : values) {
                    if (db.insert(table, null, v) >= 0) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                // Also runs if an insert throws; setTransactionSuccessful was not reached then, so
                // the whole batch rolls back.
                db.endTransaction();
            }
        }
        // Notifies even when nothing was inserted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        synchronized (MelvenixDbBuilder.DBLock) {
            count = getDatabase().update(matchTable(uri), values, selection, selectionArgs);
        }
        // Notifies whatever the count, even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        synchronized (MelvenixDbBuilder.DBLock) {
            count = getDatabase().delete(matchTable(uri), selection, selectionArgs);
        }
        // Notifies even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
