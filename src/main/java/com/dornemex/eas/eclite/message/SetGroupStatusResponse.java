/*
 * Reads data.status from a group-status answer as a single int; getInt throws when it is missing,
 * so the decode fails rather than giving 0.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to SetGroupStatusRequest1: the group's whole status value after the change.
 */
public class SetGroupStatusResponse extends Response {

    private int status;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        status = bodyJSON.getJSONObject("data").getInt("status");
    }

    public int getStatus() {
        return status;
    }
}
