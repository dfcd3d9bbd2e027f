/*
 * Sends the unread-count query as a JSON body built in getPureJSON rather than as parameters,
 * using mode 2 and type 1. The public time fields and the setters feed that body.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseUnCountRequest extends Request {
    private JSONArray userId;
    private String updateTime;

    public String pubAcctUpdateTime = null;

    public String msgLastReadUpdateTime = null;

    public String toDoDeleteUpdateTime;

    public JSONArray getUserId() {
        return userId;
    }

    public void setUserId(JSONArray userId) {
        this.userId = userId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    private String lastUpdateTime;

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "ecLite/convers/unreadCount.action");
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject body = new JSONObject();
        // userId and updateTime use put, while the rest use putOpt, which adds a key only when its
        // value is non-null.
        body.put("userId", userId);
        body.put("updateTime", updateTime);
        body.putOpt("pubAcctUpdateTime", pubAcctUpdateTime);
        body.putOpt("msgLastReadUpdateTime", msgLastReadUpdateTime);
        body.putOpt("msgLastDelUpdateTime", toDoDeleteUpdateTime);
        body.putOpt("groupExitUpdateTime", lastUpdateTime);
        // Both lines write groupExitUpdateTime. The stored exit-groups time replaces
        // lastUpdateTime whenever it is non-null, so lastUpdateTime is sent only when that stored
        // value is null.
        body.putOpt("groupExitUpdateTime", UserPrefs.getExitGroupsLastUpdateTime());
        body.putOpt("lastClearDataUpdateTime", ShellSPConfigModule.getInstance().getLastcleardataupdatetime());
        return body;
    }

    @Override
    public Pair[] getParams() {
        return null;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
