/*
 * Collects a group id, a user id, a page size, a direction and an anchor message id through
 * setters, and sends them as form parameters to messageList.action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A page of a group's messages for a user: count messages "new"er or "old"er than msgId
 * (blank: the newest).
 */
public class MessageListRequest extends Request {

    private String groupId;
    private String userId;
    private int count;
    private String mType;
    private String msgId;

    @Override
    public Pair[] getParams() {
        // Parameters go out in the order chained. count is an int and stays 0 unless setCount is
        // called; mType is sent under the name "type".
        return Pair.p("groupId", groupId).p("userId", userId).p("count", count).p("type", mType).p("msgId", msgId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/messageList.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
