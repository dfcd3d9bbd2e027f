/*
 * parseMessage fills the fields inherited from PushMessage, each from the JSON key of the same
 * name, through opt.
 */
package com.melvenix.android.domain;

import org.json.JSONException;
import org.json.JSONObject;

/** A push message as the push services deliver it: a JSON text. */
public class BaiduPushMessage extends PushMessage {
    private static final long serialVersionUID = 1L;

    /** Reads the message's JSON text; an unreadable text gives an empty message. */
    public static BaiduPushMessage parseMessage(String data) {
        BaiduPushMessage m = new BaiduPushMessage();
        try {
            // Only this constructor can throw. Once it succeeds every field is read, so a message
            // is either fully filled or left as a new BaiduPushMessage has it.
            JSONObject o = new JSONObject(data);
            m.type = opt(o, "type");
            m.groupId = opt(o, "groupId");
            m.msgId = opt(o, "msgId");
            m.bizId = opt(o, "bizId");
            m.eid = opt(o, "eid");
            m.networkId = opt(o, "networkId");
            m.content = opt(o, "content");
            m.uri = opt(o, "uri");
            m.appid = opt(o, "appid");
            m.todoPriStatus = opt(o, "todoPriStatus");
            m.mode = opt(o, "mode");
        } catch (JSONException e) {
            // not JSON: nothing to read
        }
        return m;
    }

    private static String opt(JSONObject o, String key) {
        // isNull is true both for a missing key and for JSON null, and both give a null field.
        // Other values become text, so {"type":3} gives "3".
        return o.isNull(key) ? null : o.optString(key);
    }
}
