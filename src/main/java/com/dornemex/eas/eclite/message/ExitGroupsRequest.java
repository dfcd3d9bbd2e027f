/*
 * Sends lastUpdateTime to exitGroups.action. The value passed in is usually the updateTime of an
 * earlier ExitGroupsResponse.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The groups the current user has left or removed since lastUpdateTime (blank: all).
 */
public class ExitGroupsRequest extends Request {

    private String lastUpdateTime;

    @Override
    public Pair[] getParams() {
        // When setLastUpdateTime has not been called, the value passed to Pair is null.
        return Pair.p("lastUpdateTime", lastUpdateTime).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/exitGroups.action");
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
