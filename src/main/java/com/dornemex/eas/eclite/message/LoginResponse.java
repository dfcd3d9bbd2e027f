/*
 * Copies the token, tokenSecret, openToken, eid, networkId, company name and work-tab app id out
 * of "data" into public fields, and keeps the person record as raw JSON.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The tokens and person record of a sign-in. */
public class LoginResponse extends Response {
    public String token;
    public String tokenSecret;
    public String openToken;
    public String eid;
    public String networkId;
    public String companyName;
    /** The company's work-tab app: "id,name". */
    public String importantAppId;
    public JSONObject person;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.getJSONObject("data");
        token = getString(data, "token");
        tokenSecret = getString(data, "tokenSecret");
        openToken = getString(data, "openToken");
        eid = getString(data, "eid");
        networkId = getString(data, "networkId");
        companyName = getString(data, "companyName");
        importantAppId = getString(data, "importantAppId");
        // optJSONObject returns null when "person" is missing or is not an object, so callers must
        // handle a null person.
        person = data.optJSONObject("person");
    }
}
