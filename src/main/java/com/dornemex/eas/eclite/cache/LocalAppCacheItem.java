/*
 * Declares the LocalAppCacheItem table, which stores a JSON string per appId under an
 * auto-numbered rid key. appId is not declared unique.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The LocalAppCacheItem table of StoreManager's database. */
public class LocalAppCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final LocalAppCacheItem DUMY = new LocalAppCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE LocalAppCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, appId VARCHAR, json VARCHAR)";
    }
}
