/*
 * Declares the TagCacheItem table: rid, tag, name and seq, where seq is an integer that stores 0
 * when an insert leaves it out. The class has no public instance fields, so genCOLS returns null.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The TagCacheItem table of StoreManager's database. */
public class TagCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final TagCacheItem DUMY = new TagCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE TagCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, tag VARCHAR, name VARCHAR, seq INTEGER NOT NULL DEFAULT 0)";
    }
}
