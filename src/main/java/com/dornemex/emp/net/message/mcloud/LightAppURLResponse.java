/*
 * Reads the address from the answer's "data" object, under "url".
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to LightAppURLRequest: the app's address (null when the call failed).
 */
public class LightAppURLResponse extends Response {

    private String lightAppURL;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // A body without a "data" object makes getJSONObject throw, so decodeBody fails.
        lightAppURL = getString(bodyJSON.getJSONObject("data"), "url");
    }

    public String getLightAppURL() {
        return lightAppURL;
    }
}
