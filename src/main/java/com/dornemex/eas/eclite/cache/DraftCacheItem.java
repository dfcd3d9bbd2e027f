/*
 * Declares the DraftCacheItem table, which holds a draft's text and last-change time per groupId
 * under an auto-numbered rid. groupId has no unique constraint.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The DraftCacheItem table of StoreManager's database. */
public class DraftCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final DraftCacheItem DUMY = new DraftCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE DraftCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR, draftContent VARCHAR, lastChangedTime VARCHAR)";
    }
}
