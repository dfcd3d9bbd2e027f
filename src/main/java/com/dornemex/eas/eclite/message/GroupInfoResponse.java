/*
 * Decodes a single group with parseGroup. parseGroup is static because GroupListResponse and
 * CreateGroupResponse also use it for the groups they receive. It copies the plain fields, then
 * each participant through OrgTreeInfoResponse.parsePerson, then the last message through
 * RecMessageItem.parse.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to GroupInfoRequest: the group, with its other members and last message.
 */
public class GroupInfoResponse extends Response {

    private Group group;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        group = parseGroup(bodyJSON.getJSONObject("data"));
    }

    public Group getGroup() {
        return group;
    }

    /** A group as the server sends it (also in group lists). */
    public static Group parseGroup(JSONObject o) throws Exception {
        Group g = new Group();
        g.groupId = getString(o, "groupId");
        g.groupName = getString(o, "groupName");
        g.groupType = getInt(o, "groupType");
        g.status = getInt(o, "status");
        g.headerUrl = getString(o, "headerUrl");
        g.publicId = getString(o, "publicId");
        g.managerIds = getString(o, "managerIds");
        g.manager = getInt(o, "manager");
        g.partnerType = getInt(o, "partnerType");
        g.unreadCount = getInt(o, "unreadCount");
        g.lastMsgSendTime = getString(o, "lastMsgSendTime");
        g.channelId = getString(o, "channelId");
        g.mCallOrganizer = getString(o, "callOrganizer");
        // optLong returns 0 when callStartTime is missing.
        g.mCallStartTime = o.optLong("callStartTime");
        // optJSONArray returns null when "participant" is missing or not an array. The group then
        // keeps whatever participant lists it was created with.
        JSONArray participants = o.optJSONArray("participant");
        if (participants != null) {
            for (int i = 0; i < participants.length(); i++) {
                // paticipant and paticipantIds grow together, so the same index refers to the same
                // person in both lists.
                PersonDetail p = OrgTreeInfoResponse.parsePerson(participants.getJSONObject(i));
                g.paticipant.add(p);
                g.paticipantIds.add(p.id);
            }
        }
        // The isNull check is needed because getJSONObject throws on a JSON null. Without a
        // lastMsg, lastMsg and the lastMsgId, lastMsgContent and lastMsgType fields keep the
        // values Group was created with.
        if (o.has("lastMsg") && !o.isNull("lastMsg")) {
            RecMessageItem last = RecMessageItem.parse(o.getJSONObject("lastMsg"));
            g.lastMsg = last;
            g.lastMsgId = last.msgId;
            g.lastMsgContent = last.content;
            g.lastMsgType = last.msgType;
        }
        return g;
    }
}
