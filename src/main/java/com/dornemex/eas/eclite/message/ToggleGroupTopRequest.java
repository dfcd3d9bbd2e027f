/*
 * Builds the pin request: setGroupId and setStatus fill the two parameters that getParams sends to
 * the toggle-group-top action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Pins (status 1) or unpins (status 0) a conversation for the current user.
 */
public class ToggleGroupTopRequest extends Request {

    private String groupId;
    private int status;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("status", status).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/toggleGroupTop.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * status is sent unchecked, and if it is never set it is 0, which unpins.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
