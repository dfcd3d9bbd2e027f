/*
 * Sends a JSON body about a forwarded file: getParams returns null, setMode(2) picks the body
 * mode, and getPureJSON builds the body from five public fields the caller sets first.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * Records that a file was sent in a message (forwarded) to a conversation.
 */
public class SendFileDetailRequest extends Request {

    public String networkId;
    public String messageId;
    public String threadId;
    public String fileId;
    public String userId;

    @Override
    public Pair[] getParams() {
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        // A field left null is dropped from the body, since JSONObject.put removes the key for a
        // null value, so the server sees it as absent.
        JSONObject o = new JSONObject();
        o.put("networkId", networkId);
        o.put("messageId", messageId);
        o.put("threadId", threadId);
        o.put("fileId", fileId);
        o.put("userId", userId);
        return o;
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "docrest/file/sendFileDetail");
    }
}
