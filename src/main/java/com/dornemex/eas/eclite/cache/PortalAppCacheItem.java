/*
 * Declares the PortalAppCacheItem table: an auto-numbered rid plus an appId and a json text
 * column. The class has no public instance fields, so Store's genCOLS returns null and getValues
 * yields no values.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The PortalAppCacheItem table of StoreManager's database. */
public class PortalAppCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final PortalAppCacheItem DUMY = new PortalAppCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE PortalAppCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, appId VARCHAR, json VARCHAR)";
    }
}
