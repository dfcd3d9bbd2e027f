package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The light app's address: data.url. */
public class LightAppURLResponse extends Response {
    private String lightAppURL;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        lightAppURL = data == null ? null : getString(data, "url");
    }

    public String getLightAppURL() {
        return lightAppURL;
    }
}
