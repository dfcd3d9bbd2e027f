/*
 * Declares the ContactTypeCacheItem table, pairing each typeId with its name under an
 * auto-numbered rid key. typeId is not unique, so duplicates are possible.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The ContactTypeCacheItem table of StoreManager's database. */
public class ContactTypeCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final ContactTypeCacheItem DUMY = new ContactTypeCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE ContactTypeCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, typeId VARCHAR, name VARCHAR)";
    }
}
