/*
 * Request that sends the current user's id, a generated device id and a comma-separated string of
 * app ids to addAppToUser.action, so those apps are added for the user.
 */
package com.dornemex.emp.net.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

/**
 * 应用加入人员列表请求<br>
 * <b>功能：</b>获取应用加入人员列表请求Request<br>
 * <b>用法：</b>appIds 多个用,号隔开<br>
 */
public class HomeAppAddToUserRequest extends Request {
	
	private String personId;
	
	private String appIds;
	
	@Override
	public Pair[] getParams() {
		
		// The user is read from Me.get() when this runs, so it must already be set, and appIds is
		// passed on as set, with no splitting or checks.
		return Pair.p("personId", Me.get().id).p("deviceId", AndroidUtils.System.genDeviceID()).p("appIds", getAppIds()).p("homeApp", "88").p("mID", Me.get().open_eid).get();
	}
	
	@Override
	public void genMetaData() {
		setTypeAndAction(2, "addAppToUser.action");
	}

	public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}
}
