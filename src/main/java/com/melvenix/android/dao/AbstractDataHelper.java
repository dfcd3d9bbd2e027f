/*
 * A base for table DAOs that go through a content provider. Subclasses give the table's Uri and
 * write the typed read, write and delete methods. The raw ContentValues update and bulkInsert here
 * pass straight through the ContentResolver to that Uri, so the provider sees these writes and can
 * notify observers of it.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import java.util.List;

/** A DAO that reads and writes its table through a content provider, at getContentUri(). */
public abstract class AbstractDataHelper<T> {
    protected Context mContext;

    public AbstractDataHelper(Context context) {
        mContext = context;
    }

    /**
     * Read on every raw update and bulk insert, so it should return the same Uri each time.
     */
    protected abstract Uri getContentUri();

    public abstract T query(String id);

    public abstract void bulkInsert(List<T> datas);

    public abstract int deleteAll();

    public abstract CursorLoader getCursorLoader();

    public abstract int update(T data);

    public abstract int deleteMore(int needdeleted);

    public abstract int delelteItem(T data);

    public int update(ContentValues values, String where, String[] whereArgs) {
        return mContext.getContentResolver().update(getContentUri(), values, where, whereArgs);
    }

    public int bulkInsert(ContentValues[] values) {
        // Returns the count that the provider reports as inserted.
        return mContext.getContentResolver().bulkInsert(getContentUri(), values);
    }
}
