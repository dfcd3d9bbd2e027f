/*
 * Sends one groupId form parameter to delGroup.action. setGroupId must be called before sending.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Removes a conversation from the current user's list.
 */
public class DelGroupRequest extends Request {

    private String groupId;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/delGroup.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
