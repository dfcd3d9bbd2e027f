/*
 * Declares the NewColleaguesCacheItem table of people with a name and an integer status defaulting
 * to 0, one row per auto-numbered rid. personId may repeat.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The NewColleaguesCacheItem table of StoreManager's database. */
public class NewColleaguesCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final NewColleaguesCacheItem DUMY = new NewColleaguesCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE NewColleaguesCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, personId VARCHAR, name VARCHAR, status INTEGER NOT NULL DEFAULT 0)";
    }
}
