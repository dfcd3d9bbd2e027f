/*
 * Declares the ChatBottomMenuItem table: an auto-numbered rid key with a groupId and menu text.
 * Nothing is unique, so a group may hold several rows.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The ChatBottomMenuItem table of StoreManager's database. */
public class ChatBottomMenuItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final ChatBottomMenuItem DUMY = new ChatBottomMenuItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE ChatBottomMenuItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR, menu VARCHAR)";
    }
}
