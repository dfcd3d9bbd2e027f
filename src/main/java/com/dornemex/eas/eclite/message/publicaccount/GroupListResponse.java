/*
 * Parses the data object of a public-account group list into Group objects, using
 * GroupInfoResponse.parseGroup for each list entry, and keeps the server's updateTime for the next
 * request.
 */
package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to publicaccount.GroupListRequest: the account's conversations and the time to ask
 * from next.
 */
public class GroupListResponse extends Response {

    private final List<Group> groups = new ArrayList<Group>();
    private String updateTime;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.getJSONObject("data");
        updateTime = getString(data, "updateTime");
        // A missing list makes getJSONArray throw and the decode fail, while an empty list just
        // leaves groups empty; getJSONObject(i) also throws on an entry that is not an object.
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            groups.add(GroupInfoResponse.parseGroup(list.getJSONObject(i)));
        }
    }

    public List<Group> getGroups() {
        return groups;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
