package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.RecMessageItem;

/** The read and done state of to-do messages kept on the device, by message id. */
public class TodoMsgStatusCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final TodoMsgStatusCacheItem DUMY = new TodoMsgStatusCacheItem();

    @Override
    public String getCreateSQL() {
        // Unlike the other cache tables, this one is created with IF NOT EXISTS, so running the
        // statement against a database that already has the table does not fail.
        return "CREATE TABLE IF NOT EXISTS TodoMsgStatusCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, msgId VARCHAR, msgFrom VARCHAR, "
                + "readStatus INTEGER NOT NULL DEFAULT 0, todoStatus VARCHAR)";
    }

    /** Forgets the stored state of the message's to-do, so the server's state is used again. */
    public static void delete(RecMessageItem msg) {
        // The msgId is bound as a selection argument rather than pasted into the SQL. The
        // statement removes every row with that msgId, and deleting when there is no match is not
        // an error.
        StoreManager.getInstance().getDb().delete("TodoMsgStatusCacheItem", "msgId=?", new String[]{msg.mTodoStatusItem.msgId});
    }
}
