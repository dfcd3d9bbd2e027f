/*
 * Posts one message as a JSON body instead of form pairs: setMode(2) in genMetaData goes together
 * with getParams returning null, and getPureJSON builds the body from the target ids and the
 * SendMessageItem.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/** Sends one message to a group (groupId) or to one person (toUserId, their single chat). */
public class SendMessageRequest extends Request {

    public String groupId;
    public String toUserId;
    public SendMessageItem item;

    @Override
    public Pair[] getParams() {
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        // item must be set before sending, or reading its fields throws a NullPointerException; a
        // null groupId or toUserId is simply absent from the body, since JSONObject.put with a
        // null value removes the key.
        JSONObject o = new JSONObject();
        o.put("groupId", groupId);
        o.put("toUserId", toUserId);
        o.put("msgType", item.msgType);
        o.put("content", item.content);
        o.put("paramJson", item.paramJson);
        return o;
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "ecLite/convers/send.action");
    }
}
