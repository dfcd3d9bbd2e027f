/*
 * Keeps, per group, the message ids whose reader counts are pending, each stamped with the time
 * its list was last reset. Lists older than a week are dropped.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.List;

/** The messages of each group whose count of readers is still to be fetched, with when they were listed. */
public class MsgUnreadCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final MsgUnreadCacheItem DUMY = new MsgUnreadCacheItem();

    /** Entries older than this (a week) are dropped by cleanExpired. */
    private static final long EXPIRE_MILLIS = 7L * 24 * 3600 * 1000;

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgUnreadCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR, msgId VARCHAR, updateTime INTEGER NOT NULL DEFAULT 0)";
    }

    /** The group's list becomes the given message ids. */
    public static void resetUnReadCount(String groupId, List<String> msgIds) {
        SQLiteDatabase db = StoreManager.getInstance().getDb();
        // Read once, so every row written by this call shares the same timestamp.
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            // Deleting first makes the call a full replace: an empty list clears the group, and
            // the delete and inserts commit or roll back together.
            db.delete("MsgUnreadCacheItem", "groupId=?", new String[]{groupId});
            for (String msgId : msgIds) {
                ContentValues v = new ContentValues();
                v.put("groupId", groupId);
                v.put("msgId", msgId);
                v.put("updateTime", now);
                db.insert("MsgUnreadCacheItem", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void cleanExpired() {
        // The cutoff is now minus 604800000 ms, which is 7 days; a group not reset within that
        // span loses all its rows.
        StoreManager.getInstance().getDb().delete("MsgUnreadCacheItem", "updateTime<?",
                new String[]{String.valueOf(System.currentTimeMillis() - EXPIRE_MILLIS)});
    }
}
