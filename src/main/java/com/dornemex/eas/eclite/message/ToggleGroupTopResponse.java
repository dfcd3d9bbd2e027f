/*
 * Reads data.status as the group's status bits for the user; optInt gives 0 when status is
 * missing, but a missing data object makes getJSONObject throw.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to ToggleGroupTopRequest: the group's new status bits for the user.
 */
public class ToggleGroupTopResponse extends Response {

    private int status;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        status = bodyJSON.getJSONObject("data").optInt("status");
    }

    public int getStatus() {
        return status;
    }
}
