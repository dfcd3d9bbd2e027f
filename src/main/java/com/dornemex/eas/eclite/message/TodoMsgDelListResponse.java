/*
 * Turns a deletion answer into bare RecMessageItem objects that carry only a group id and a
 * message id, and keeps the server's updateTime for the next request.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The answer to TodoMsgDelListRequest: the deleted to-do messages (group and id) and the time to ask from next. */
public class TodoMsgDelListResponse extends Response {
    private final List<RecMessageItem> messages = new ArrayList<RecMessageItem>();
    private String updateTime;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.getJSONObject("data");
        // updateTime is read through the base getString, but the list has to be present, because
        // getJSONArray throws without it.
        updateTime = getString(data, "updateTime");
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            RecMessageItem msg = new RecMessageItem();
            msg.groupId = getString(o, "groupId");
            msg.msgId = getString(o, "msgId");
            // mTodoStatusItem is used without being created here, so RecMessageItem must supply
            // it; its msgId is set to match the message's own.
            msg.mTodoStatusItem.msgId = msg.msgId;
            messages.add(msg);
        }
    }

    /**
     * Returns the live list, in the order the server sent it.
     */
    public List<RecMessageItem> getMessages() {
        return messages;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
