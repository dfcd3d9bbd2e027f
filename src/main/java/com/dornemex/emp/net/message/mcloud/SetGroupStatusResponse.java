package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The group's status bits after the change: data.status. */
public class SetGroupStatusResponse extends Response {
    public int status;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        status = data == null ? 0 : data.optInt("status");
    }
}
