package com.melvenix.android.util;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.RecMessageTodoItem;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.util.List;

/** The read state of to-do messages kept on the device (TodoMsgStatusCacheItem). */
public class TodoMsgStatusUtil {

    public interface StatusListener {
        void onStatusChanged(RecMessageItem msg);
    }

    /**
     * Marks the to-do message read (when read is true) and keeps its state on the device; the to-do
     * lists are told ("todomsg_local_status_change").
     */
    public static void setMsgReadAndDone(RecMessageItem msg, boolean read, StatusListener listener) {
        RecMessageTodoItem item = msg.mTodoStatusItem;
        // An item filled by loadStatus already holds the sourceMsgId when there is one; only an
        // unset id falls back to the message's own id.
        if (item.msgId == null) {
            item.msgId = msg.msgId;
        }
        if (read) {
            item.readStatus = 1;
        }
        ContentValues values = new ContentValues();
        values.put("msgId", item.msgId);
        values.put("msgFrom", item.msgFrom);
        values.put("readStatus", item.readStatus);
        values.put("todoStatus", item.todoStatus);
        // Delete followed by insert replaces the row, keeping one row per msgId.
        StoreManager.getInstance().getDb().delete("TodoMsgStatusCacheItem", "msgId=?", new String[]{item.msgId});
        StoreManager.getInstance().getDb().insert("TodoMsgStatusCacheItem", null, values);
        // Sent after the write, so receivers that reload see the new state.
        AndroidUtils.appCtx().sendBroadcast(new Intent("todomsg_local_status_change"));
        if (listener != null) {
            listener.onStatusChanged(msg);
        }
    }

    /** Fills each stored to-do message's state: its to-do status as stored, read as kept on the device. */
    public static void loadStatus(List<RecMessageItem> msgs) {
        for (RecMessageItem msg : msgs) {
            RecMessageTodoItem item = msg.mTodoStatusItem;
            // When the message has a sourceMsgId, that id keys the row and msgFrom is "pubacc";
            // otherwise the message's own msgId is used with "other".
            item.msgId = TextUtils.isEmpty(msg.sourceMsgId) ? msg.msgId : msg.sourceMsgId;
            item.msgFrom = TextUtils.isEmpty(msg.sourceMsgId) ? "other" : "pubacc";
            item.todoStatus = msg.todoStatus;
            Cursor c = StoreManager.getInstance().getDb().rawQuery(
                    "SELECT readStatus FROM TodoMsgStatusCacheItem WHERE msgId=?", new String[]{item.msgId});
            try {
                // No row means unread (0); the cursor is closed even if reading it throws.
                item.readStatus = c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                c.close();
            }
        }
    }
}
