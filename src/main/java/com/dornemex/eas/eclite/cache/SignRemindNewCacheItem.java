/*
 * Declares the SignRemindNewCacheItem table: rid, remindId, remindTime, repeatWeek as text, and
 * isRemind. isRemind is an integer that stores 0 when an insert leaves it out. The class has no
 * public instance fields, so genCOLS returns null.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The check-in reminders (SignRemindNewHelper): time, weekdays ("1,2,3", Sunday 1) and whether on. */
public class SignRemindNewCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final SignRemindNewCacheItem DUMY = new SignRemindNewCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE SignRemindNewCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, remindId VARCHAR, remindTime VARCHAR, "
                + "repeatWeek VARCHAR, isRemind INTEGER NOT NULL DEFAULT 0)";
    }
}
