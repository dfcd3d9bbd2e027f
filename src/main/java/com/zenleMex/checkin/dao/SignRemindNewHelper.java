/*
 * A single shared instance reads check-in reminders from the store's read-only database and maps
 * the first row the query returns to a SignRemindNewInfo.
 */
package com.zenleMex.checkin.dao;

import android.database.Cursor;

import com.dornemex.eas.eclite.cache.SignRemindNewCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.zenleMex.checkin.domain.SignRemindNewInfo;

/** The check-in reminders stored in SignRemindNewCacheItem. */
public class SignRemindNewHelper {
    private static final SignRemindNewHelper INSTANCE = new SignRemindNewHelper();

    public static SignRemindNewHelper getInstance() {
        return INSTANCE;
    }

    /** The first reminder that is on (or off) and repeats on the weekday, or null. */
    public SignRemindNewInfo query(boolean isRemind, String weekDay) {
        // Commas are added at both ends of repeatWeek so LIKE matches whole day numbers only:
        // weekDay 2 tests '%,2,%' against ',2,3,4,5,6,' and matches, but a repeatWeek of '12'
        // would not match.
        Cursor c = StoreManager.getInstance().getReadOnlyDb().rawQuery("SELECT * FROM " + SignRemindNewCacheItem.DUMY.getStoreName()
                        + " WHERE isRemind=? AND (',' || repeatWeek || ',') LIKE ?",
                new String[]{isRemind ? "1" : "0", "%," + weekDay + ",%"});
        try {
            // No matching row gives null, and the finally block closes the cursor on every path.
            if (!c.moveToFirst()) {
                return null;
            }
            SignRemindNewInfo info = new SignRemindNewInfo();
            info.remindId = c.getString(c.getColumnIndex("remindId"));
            info.remindTime = c.getString(c.getColumnIndex("remindTime"));
            info.repeatWeek = c.getString(c.getColumnIndex("repeatWeek"));
            // Stored as an integer; only 1 counts as on.
            info.isRemind = c.getInt(c.getColumnIndex("isRemind")) == 1;
            return info;
        } finally {
            c.close();
        }
    }
}
