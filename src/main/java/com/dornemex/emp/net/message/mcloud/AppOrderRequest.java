/*
 * Builds the JSON body that saves the user's app order. setSortAppIds turns the app list into an
 * array of ids in list order, and getPureJSON sends it with personId and mID. getParams returns
 * null because everything goes in that body. Call the setters before the request is sent.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves the order of the user's apps (the general form of HomeAppOrderRequest, without the
 * home-app flag).
 */
public class AppOrderRequest extends Request {

    private String personId;
    private String mID;
    private JSONArray sortAppIds;

    /** The app ids in list order; blank ids are skipped. */
    public void setSortAppIds(List<PortalModel> appList) {
        // A null list leaves sortAppIds unset; org.json's put then drops the key instead of
        // sending it.
        if (appList != null) {
            sortAppIds = new JSONArray();
            for (int i = 0; i < appList.size(); i++) {
                // Blank ids are left out, so apps with ids "a", "" and "b" give ["a","b"].
                if (!StringUtils.isBlank(appList.get(i).getAppId())) {
                    sortAppIds.put(appList.get(i).getAppId());
                }
            }
        }
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    @Override
    public Pair[] getParams() {
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject o = new JSONObject();
        o.put("personId", personId);
        o.put("mID", mID);
        o.put("sortAppIds", sortAppIds);
        return o;
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(2, "sortUserAppAction.action");
    }
}
