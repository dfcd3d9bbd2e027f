/*
 * Declares the PublicAccountCacheItem table: an auto-numbered rid with publicId, name and json
 * text columns. The class has no public instance fields, so Store's genCOLS returns null and
 * getValues yields no values.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The PublicAccountCacheItem table of StoreManager's database. */
public class PublicAccountCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final PublicAccountCacheItem DUMY = new PublicAccountCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE PublicAccountCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, publicId VARCHAR, name VARCHAR, json VARCHAR)";
    }
}
