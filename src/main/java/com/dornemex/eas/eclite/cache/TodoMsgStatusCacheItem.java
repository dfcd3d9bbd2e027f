package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The TodoMsgStatusCacheItem table of StoreManager's database. */
public class TodoMsgStatusCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final TodoMsgStatusCacheItem DUMY = new TodoMsgStatusCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE IF NOT EXISTS TodoMsgStatusCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, msgId VARCHAR, todoStatus VARCHAR, updateTime VARCHAR)";
    }
}
