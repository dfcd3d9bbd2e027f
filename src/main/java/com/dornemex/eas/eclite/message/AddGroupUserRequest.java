/*
 * Collects a group id and a JSON array of user ids, then sends them as the JSON body that
 * getPureJSON builds. Call setGroupId and addUserId before the request is sent.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds people to a group.
 */
public class AddGroupUserRequest extends Request {

    private String groupId;
    private final JSONArray userIds = new JSONArray();

    @Override
    public Pair[] getParams() {
        // There are no form parameters; the group id and user ids travel only in the object that
        // getPureJSON builds.
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject o = new JSONObject();
        o.put("groupId", groupId);
        // The array is put in whole. Ids added twice are sent twice, and an empty array is sent as
        // [].
        o.put("userIds", userIds);
        return o;
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "ecLite/convers/addGroupUser.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void addUserId(String userId) {
        userIds.put(userId);
    }
}
