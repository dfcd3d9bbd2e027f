package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The MsgUnreadCacheItem table of StoreManager's database. */
public class MsgUnreadCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final MsgUnreadCacheItem DUMY = new MsgUnreadCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgUnreadCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR, msgId VARCHAR, unreadCount INTEGER NOT NULL DEFAULT 0, updateTime INTEGER NOT NULL DEFAULT 0)";
    }
}
