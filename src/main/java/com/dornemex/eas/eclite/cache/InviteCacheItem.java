/*
 * Declares the InviteCacheItem table of people with a name and an integer status that defaults to
 * 0. Rows are keyed by an auto-numbered rid rather than by personId.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The InviteCacheItem table of StoreManager's database. */
public class InviteCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final InviteCacheItem DUMY = new InviteCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE InviteCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, personId VARCHAR, name VARCHAR, status INTEGER NOT NULL DEFAULT 0)";
    }
}
