/*
 * Reads the "data" array of the body into PortalModel objects, one per element, keeping the
 * server's order.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to AppQueryUserListRequest: the user's apps in their order, each with its home-app
 * flag (1: on the home page), home order and tag (its group on the apps tab).
 */
public class AppQueryUserListResponse extends Response {

    private final List<PortalModel> portalModels = new ArrayList<PortalModel>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // getJSONArray throws when "data" is missing or is not an array, so such a body fails to
        // decode.
        JSONArray data = bodyJSON.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            portalModels.add(PortalModel.parse(data.getJSONObject(i)));
        }
    }

    public List<PortalModel> getPortalModels() {
        return portalModels;
    }
}
