/*
 * Keeps the single status integer from the answer's "data" object.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to SetGroupStatusRequest: the group's whole status value after the change.
 */
public class SetGroupStatusResponse extends Response {

    public int status;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // A missing "data" object or "status" value throws a JSONException out of decodeBody.
        status = bodyJSON.getJSONObject("data").getInt("status");
    }
}
