/*
 * Sends one groupId form parameter to markAllRead.action. setGroupId must be called before
 * sending.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Marks every message of a group read for the current user.
 */
public class GroupMarkAllAsReadRequest extends Request {

    private String groupId;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/markAllRead.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
