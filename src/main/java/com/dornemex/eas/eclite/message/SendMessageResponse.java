/*
 * Reads the data object of a send answer: the id of the group the message went to, and the stored
 * message parsed by RecMessageItem.parse.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The answer to SendMessageRequest: the conversation it went to and the message as stored. */
public class SendMessageResponse extends Response {

    public String groupId;
    public RecMessageItem msg;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.getJSONObject("data");
        // JSONObject.getString throws when groupId is missing, so such an answer fails to decode
        // and leaves msg unset.
        groupId = data.getString("groupId");
        msg = RecMessageItem.parse(data.getJSONObject("msg"));
    }
}
