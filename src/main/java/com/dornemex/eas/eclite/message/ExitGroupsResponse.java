/*
 * Reads the "data" object: an updateTime to store for the next ExitGroupsRequest, and a "list" of
 * group ids to drop from the local list.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to ExitGroupsRequest: the ids of the groups to drop, and the time to ask from next.
 */
public class ExitGroupsResponse extends Response {

    private final List<String> deleteGroupId = new ArrayList<String>();
    private String updateTime;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.getJSONObject("data");
        // Read before the list, so updateTime is already set even if decoding the list then
        // throws.
        updateTime = getString(data, "updateTime");
        // getJSONArray throws when "list" is missing, so a body without it fails to decode. An
        // empty array leaves deleteGroupId empty.
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            deleteGroupId.add(list.getString(i));
        }
    }

    public List<String> getDeleteGroupId() {
        return deleteGroupId;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
