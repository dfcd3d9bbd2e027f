/*
 * Reads the "data" object: the groupId, the count, the "more" flag and the "list" of messages,
 * each parsed with RecMessageItem.parse.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to MessageListRequest/PublicMessageListRequest: a page of a group's messages, oldest
 * first, and whether more lie beyond it.
 */
public class MessageListResponse extends Response {

    private final List<RecMessageItem> messageList = new ArrayList<RecMessageItem>();
    private String groupId;
    private int count;
    private boolean hasMore;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // getJSONObject throws when "data" is missing, so none of the fields are set in that case.
        JSONObject data = bodyJSON.getJSONObject("data");
        groupId = getString(data, "groupId");
        count = getInt(data, "count");
        // The flag is read from the "more" key, not "hasMore".
        hasMore = getBoolean(data, "more");
        // The messages are added in array order. The count field is the server's number and is not
        // checked against the list length.
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            messageList.add(RecMessageItem.parse(list.getJSONObject(i)));
        }
    }

    public List<RecMessageItem> getMessageList() {
        return messageList;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getCount() {
        return count;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
