/*
 * Declares the PublicGroupCacheItem table: rid, publicId, groupId, groupName, a lastMsgSendTime
 * kept as text, and unreadCount. An insert that leaves out unreadCount stores 0. The class has no
 * public instance fields, so genCOLS returns null.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The PublicGroupCacheItem table of StoreManager's database. */
public class PublicGroupCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final PublicGroupCacheItem DUMY = new PublicGroupCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE PublicGroupCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, publicId VARCHAR, groupId VARCHAR, groupName VARCHAR, lastMsgSendTime VARCHAR, unreadCount INTEGER NOT NULL DEFAULT 0)";
    }
}
