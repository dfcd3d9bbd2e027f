/*
 * Request carrying a user's app ordering. setSortAppIds turns a list of portal models into a JSON
 * array of app ids in list order, and getPureJSON places that array in a JSON object with
 * personId, mID and a fixed homeApp value.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAppOrderRequest extends Request {

	private String personId;
	private String mID;
	private JSONArray sortAppIds;

	public void setSortAppIds(List<PortalModel> appList) {
		// A null list keeps the previous array, which is null if never set. Blank ids are skipped,
		// so ids [a, "", b] give [a, b] with their order kept.
		if (appList != null) {
			sortAppIds = new JSONArray();
			for (int i = 0; i < appList.size(); i++) {
				if (!StringUtils.isBlank(appList.get(i).getAppId())) {
					sortAppIds.put(appList.get(i).getAppId());
				}
			}
		}
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getmID() {
		return mID;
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
		// With org.json, putting a null value removes the key, so sortAppIds is left out if never
		// set.
		o.put("sortAppIds", sortAppIds);
		o.put("homeApp", "88");
		return o;
	}

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(2, "sortUserAppAction.action");
	}

}
