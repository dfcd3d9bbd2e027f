/*
 * Builds the request for an organisation tree node: metadata sets mode 2, type 1 and the action
 * path, and the JSON body carries eId and orgId.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class DepartmentOrgRequest extends Request {
	public String eId;
	public String orgId;

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1, "ecLite/convers/networkOrgTreeInfo.action");
	}

	@Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a null value removes the key, so an unset eId or orgId is simply
        // left out of the body.
        jsonObject.put("eid", eId);
        jsonObject.put("orgId", orgId);
        return jsonObject;
    }

}
