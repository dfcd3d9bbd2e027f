/*
 * Parses the created group with GroupInfoResponse.parseGroup. If the answer names no participants,
 * it fills in the user ids given to addUserId.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The answer to CreateGroupRequest: the new (or the existing single) group. The ids asked for are
 * kept so that the group lists them even when the server sends no member details.
 */
public class CreateGroupResponse extends Response {

    private final List<String> userIds = new ArrayList<String>();
    private Group group;

    /**
     * Must be called for every requested id before decodeBody runs, or the fallback list is
     * incomplete.
     */
    public void addUserId(String userId) {
        userIds.add(userId);
    }

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        group = GroupInfoResponse.parseGroup(bodyJSON.getJSONObject("data"));
        // parseGroup adds ids only from a "participant" array. When that array is missing or
        // empty, the ids asked for are used instead; for example, asking for u1 and u2 gives
        // paticipantIds [u1, u2].
        if (group.paticipantIds.isEmpty()) {
            group.paticipantIds.addAll(userIds);
        }
    }

    public Group getGroup() {
        return group;
    }
}
