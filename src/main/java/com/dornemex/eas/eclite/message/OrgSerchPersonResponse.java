/*
 * Decodes an organisation person-search reply into PersonDetail objects, keeps some of them and
 * writes the kept ones to the person cache. decodeBody walks data.list. When isFromCheckIn is set,
 * entries with no defaultPhone, a blank wbUserId or partnerType 1 are skipped first. The rest are
 * filtered by the partnerType setting from ShellSPConfigModule. Kept objects collect in
 * personDetails, which getPersonDetails returns and PersonCacheItem.insertOrUpdate_ receives.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *组织管理(查询)
 */
public class OrgSerchPersonResponse extends Response {
	/**
	 * Read only inside decodeBody, so it must be set before the body is decoded to have any
	 * effect.
	 */
	private boolean isFromCheckIn;
	public boolean isFromCheckIn() {
		return isFromCheckIn;
	}
	public void setFromCheckIn(boolean isFromCheckIn) {
		this.isFromCheckIn = isFromCheckIn;
	}
	/**
	 * Holds only PersonDetail instances despite the Object element type; this is the list handed
	 * to PersonCacheItem.insertOrUpdate_.
	 */
	private List<Object> personDetails = new ArrayList<Object>();

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// getJSONObject and getJSONArray throw when data or list is absent, so a reply without
		// them fails decoding instead of yielding an empty list.
		JSONArray jsonList = bodyJSON.getJSONObject("data").getJSONArray("list");
		for (int i = 0; i < jsonList.length(); i++) {
			JSONObject jsonDetail = jsonList.optJSONObject(i);
			// Check-in filter: for example an entry with partnerType 1 is skipped even when it has
			// a phone and a wbUserId.
			if(isFromCheckIn && (jsonDetail.isNull("defaultPhone") || !jsonDetail.has("defaultPhone")
						|| StringUtils.isBlank(jsonDetail.optString("wbUserId")) || jsonDetail.optInt("partnerType") == 1))
				continue;
			PersonDetail p = new PersonDetail();
			p.pinyin = jsonDetail.optString("fullPinyin");
			p.status = jsonDetail.optInt("status");
			p.department = jsonDetail.optString("department");
			p.defaultPhone = jsonDetail.optString("defaultPhone");
			p.defaultEmail = jsonDetail.optString("defaultEmail");
			p.id = jsonDetail.optString("id");
			p.hasOpened = jsonDetail.optInt("hasOpened");
			p.photoId = jsonDetail.optString("photoId");
			p.oid = jsonDetail.optString("oid");
			p.name = jsonDetail.optString("name");
			p.wbUserId = jsonDetail.optString("wbUserId");
			// The server's isAdmin flag is stored in the manager field.
			p.manager = jsonDetail.optInt("isAdmin");
			p.firstPinyin = jsonDetail.optString("firstPinyin");
			p.photoUrl = jsonDetail.optString("photoUrl");
			p.jobTitle = jsonDetail.optString("jobTitle");
			p.partnerType = jsonDetail.optInt("partnerType");
			//不显示外部联系人
			if (ShellSPConfigModule.getInstance().getPartnerType() == 0) {
				if (p.partnerType != 1) {
					 personDetails.add(p);
				}
			}
			//只显示外部联系人
			else if (ShellSPConfigModule.getInstance().getPartnerType() == 1) {
				if (p.partnerType != 0) {
					 personDetails.add(p);
				}
			}
			//不过滤
			else{
				personDetails.add(p);
			}
		}
		// Runs once after the loop, so only entries that passed both filters reach the cache.
		PersonCacheItem.insertOrUpdate_(personDetails);
	}
	public List<Object> getPersonDetails() {
		return personDetails;
	}
}
