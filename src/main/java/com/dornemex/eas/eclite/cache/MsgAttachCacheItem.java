/*
 * Stores each message's attachments as JSON rows numbered by seq. updateMsgAttach rewrites a
 * message's rows inside one transaction, and loadMsgAttach reads them back in seq order, grouped
 * by message id. The seq column preserves the list order, since rows of different messages
 * interleave in the table.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.google.gson.Gson;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** The attachments of stored messages, one row each, kept in their order. */
public class MsgAttachCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final MsgAttachCacheItem DUMY = new MsgAttachCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgAttachCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, msgId VARCHAR NOT NULL, seq INTEGER NOT NULL DEFAULT 0, json VARCHAR)";
    }

    public static void delete(String msgId) {
        StoreManager.getInstance().getDb().delete("MsgAttachCacheItem", "msgId=?", new String[]{msgId});
    }

    /**
     * Each id is deleted in its own statement, with no surrounding transaction.
     */
    public static void delete(List<String> msgIds) {
        for (String msgId : msgIds) {
            delete(msgId);
        }
    }

    /** Replaces the message's attachments by the given ones (none when null). */
    public static void updateMsgAttach(String msgId, List<MessageAttach> attaches) {
        SQLiteDatabase db = StoreManager.getInstance().getDb();
        // The delete and all the inserts commit together. If a Gson or insert call throws,
        // endTransaction rolls back and the old attachments remain.
        db.beginTransaction();
        try {
            db.delete("MsgAttachCacheItem", "msgId=?", new String[]{msgId});
            if (attaches != null) {
                Gson gson = new Gson();
                for (int i = 0; i < attaches.size(); i++) {
                    ContentValues v = new ContentValues();
                    v.put("msgId", msgId);
                    // seq is the list index, so three attachments get 0, 1 and 2.
                    v.put("seq", i);
                    v.put("json", gson.toJson(attaches.get(i)));
                    db.insert("MsgAttachCacheItem", null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The attachments of each of the messages that has any, by message id. */
    public static Map<String, List<MessageAttach>> loadMsgAttach(List<String> msgIds) {
        Map<String, List<MessageAttach>> rtn = new HashMap<String, List<MessageAttach>>();
        Gson gson = new Gson();
        for (String msgId : msgIds) {
            Cursor c = StoreManager.getInstance().getReadOnlyDb().query("MsgAttachCacheItem", new String[]{"json"},
                    "msgId=?", new String[]{msgId}, null, null, "seq asc");
            try {
                while (c.moveToNext()) {
                    List<MessageAttach> list = rtn.get(msgId);
                    // A list is created only when a row exists, so a message without attachments
                    // has no map entry rather than an empty list.
                    if (list == null) {
                        list = new LinkedList<MessageAttach>();
                        rtn.put(msgId, list);
                    }
                    list.add(gson.fromJson(c.getString(0), MessageAttach.class));
                }
            } finally {
                c.close();
            }
        }
        return rtn;
    }
}
