package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The SignRemindNewCacheItem table of StoreManager's database. */
public class SignRemindNewCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final SignRemindNewCacheItem DUMY = new SignRemindNewCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE SignRemindNewCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, remindId VARCHAR, json VARCHAR)";
    }
}
