/*
 * Declares the TagRingCacheItem table: an auto-numbered rid with tag and ring text columns. The
 * class has no public instance fields, so Store's genCOLS returns null and getValues yields no
 * values.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The TagRingCacheItem table of StoreManager's database. */
public class TagRingCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final TagRingCacheItem DUMY = new TagRingCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE TagRingCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, tag VARCHAR, ring VARCHAR)";
    }
}
