/*
 * Decodes the banner to-do list reply: counters and the paging flag come from the nested "data"
 * object, and each list entry becomes a RecMessageItem. Entries are also handled by msgType. A
 * type 9 favourite is kept apart, type 4 gets status 1, and type 13 entries go through
 * MsgCacheItem.deleteCancelMsg. Type 13 entries that name a source message are also announced on
 * the main-thread bus.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.melvenix.android.event.GetUnreadMsgChangedEvent;
import com.melvenix.android.util.BusProvider;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerTodoMessageListResponse extends Response {

    private String groupId;
    private int count;
    private boolean hasMore;

    public int notifyUnreadCount;
    private int undoSum = 0; //待办count
    public int undoCount;
    /**
     * These lists start empty from the initializers and decodeBody only appends to them, so
     * decoding twice into the same object doubles the entries.
     */
    public List<RecMessageItem> messageList = new LinkedList<RecMessageItem>();
    public List<RecMessageItem> secreatMsgList = new LinkedList<RecMessageItem>();
    public RecMessageItem favorMsgItem = null;

    public int getUndoSum() {
        return undoSum;
    }

    public void setUndoSum(int undoSum) {
        this.undoSum = undoSum;
    }

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // Everything below reads the nested "data" object; the outer body only wraps it.
        bodyJSON = bodyJSON.getJSONObject("data");
        count = getInt(bodyJSON, "count");
        groupId = getString(bodyJSON, "groupId");
        hasMore = getBoolean(bodyJSON, "more");

        notifyUnreadCount = getInt(bodyJSON, "notifyUnreadCount");
        undoSum = getInt(bodyJSON, "undoSum");
        undoCount = getInt(bodyJSON, "undoCount");
        if (bodyJSON.has("list")) {
            JSONArray data = bodyJSON.getJSONArray("list");
            for (int i = 0; i < data.length(); i++) {
                JSONObject msgObj = data.getJSONObject(i);
                RecMessageItem recMsg = RecMessageItem.parse(msgObj);

                // When several type 9 favourites arrive, the last one wins.
                if (recMsg.msgType == 9
                        && recMsg.ifFavoriteMsg()) {
                    favorMsgItem = recMsg;
                }
                if (recMsg.msgType == 4) {
                    recMsg.status = 1;
                }
                // 有源消息的记入列表并通知，同时从缓存中删除
                if (recMsg.msgType == 13) {
                    // Type 13 entries always pass through deleteCancelMsg and stay in messageList;
                    // only those with a non-empty sourceMsgId also join secreatMsgList.
                    if (!TextUtils.isEmpty(recMsg.sourceMsgId)) {
                        secreatMsgList.add(recMsg);
                    }
                    MsgCacheItem.deleteCancelMsg(recMsg);
                }
                messageList.add(recMsg);
            }
            // One event carries all the collected type 13 entries; no event is posted when there
            // are none or when the reply has no list.
            if (secreatMsgList.size() > 0) {
                BusProvider.postOnMain(new GetUnreadMsgChangedEvent(true, secreatMsgList));
            }
        }
    }

    public List<RecMessageItem> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<RecMessageItem> messageList) {
        this.messageList = messageList;
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
