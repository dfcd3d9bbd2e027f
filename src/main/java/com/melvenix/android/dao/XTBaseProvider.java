/*
 * Subclasses register their paths through addURI on one shared matcher under AUTHORITY, and must
 * supply getType. BaseProvider gets its database from getDatabase, which asks the StoreManager
 * singleton on every call rather than caching it.
 */
package com.melvenix.android.dao;

import android.net.Uri;
import android.content.UriMatcher;

import com.dornemex.eas.eclite.commons.store.StoreManager;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A provider over StoreManager's message database (the "xt" data) under the authority
 * com.crland.melvenix.provider.xt; it works as BaseProvider on that database.
 */
public abstract class XTBaseProvider extends BaseProvider {
    public static final String AUTHORITY = "com.crland.melvenix.provider.xt";
    /**
     * Static, so all subclasses share one matcher and their codes must not collide; a URI nobody
     * registered matches to NO_MATCH (-1).
     */
    protected static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    protected static void addURI(String path, int code) {
        sUriMatcher.addURI(AUTHORITY, path, code);
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return StoreManager.getInstance().getDb();
    }

    @Override
    public abstract String getType(Uri uri);
}
