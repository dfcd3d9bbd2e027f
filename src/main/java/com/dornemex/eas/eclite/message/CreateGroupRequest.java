/*
 * Builds a JSON body holding only the ids added with addUserId and posts it to createGroup.action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates a group of the current user and the people added.
 */
public class CreateGroupRequest extends Request {

    private final JSONArray userIds = new JSONArray();

    @Override
    public Pair[] getParams() {
        // Form parameters are not used; the ids are sent only in the getPureJSON body.
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject o = new JSONObject();
        o.put("userIds", userIds);
        return o;
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "ecLite/convers/createGroup.action");
    }

    public void addUserId(String userId) {
        userIds.put(userId);
    }
}
