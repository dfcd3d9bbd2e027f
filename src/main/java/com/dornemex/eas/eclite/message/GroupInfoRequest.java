/*
 * Sends one groupId form parameter to groupInfo.action. setGroupId must be called before sending.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * One group with its members, as the current user sees it.
 */
public class GroupInfoRequest extends Request {

    private String groupId;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/groupInfo.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
