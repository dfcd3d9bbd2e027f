/*
 * Decodes an organisation-tree reply whose data is an array of nodes into OrgInfo objects in
 * orgInfos. The body is logged first. Each element is mapped field by field. Blank parent ids are
 * normalised to "", and nodes without a name are dropped. A missing or null data leaves the list
 * empty.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentOrgResponse extends Response {
	private List<OrgInfo> orgInfos = new LinkedList<OrgInfo>();

	public List<OrgInfo> getOrgInfos() {
		return orgInfos;
	}

	public void setOrgInfos(List<OrgInfo> orgInfos) {
		this.orgInfos = orgInfos;
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if(!bodyJSON.isNull("data")){
			KLog.e("melvenix", "组织架构返回数据="+bodyJSON.toString());
		}else {
			KLog.e("melvenix", "组织架构返回数据是null");
		}
		// Both checks are needed: has covers an absent key, isNull covers an explicit JSON null.
		// getJSONArray still throws if data is not an array.
		if (bodyJSON.has("data") && !bodyJSON.isNull("data")) {
			JSONArray data = bodyJSON.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				OrgInfo info = new OrgInfo();
				info.parentId = o.optString("parentId");
				// Every parentId that StringUtils.isStickBlank accepts becomes "", so all such
				// nodes carry the same empty value.
				if(StringUtils.isStickBlank(info.parentId))
					info.parentId = "";
				info.id = o.optString("id");
				info.name = o.optString("orgName");
				info.weight = o.optString("weights");
				info.isLeaf = o.optBoolean("isLeaf");
				// optString returns "" for a missing key, so personCount is then set to "".
				String personCount = o.optString("personCount");
				if (personCount != null) {
					info.personCount = personCount;
				}
				// A node is built and then discarded when its name is blank, so orgInfos can be
				// shorter than the data array.
				if (!StringUtils.isBlank(info.name)) {
					orgInfos.add(info);
				}
			}
		}
	}
}
