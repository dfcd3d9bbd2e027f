/*
 * Sends lastUpdateTime to groupList.action. The value passed in is usually the updateTime of an
 * earlier GroupListResponse, so each call fetches only the groups that changed since.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The current user's conversations changed since lastUpdateTime (blank: all).
 */
public class GroupListRequest extends Request {

    private String lastUpdateTime;

    @Override
    public Pair[] getParams() {
        return Pair.p("lastUpdateTime", lastUpdateTime).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/groupList.action");
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
