package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Tells the XT server a to-do message was opened (groupId, msgId, the todoStatus the app holds);
 * the server marks it read for the user and answers its current todoStatus.
 */
public class VerifyTodoMsgStatusRequest extends Request {
    private String groupId;
    private String msgId;
    private String todoStatus;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTodoStatus(String todoStatus) {
        this.todoStatus = todoStatus;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("msgId", msgId).p("todoStatus", todoStatus).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "/ecLite/convers/verifyTodoMsgStatus.action");
    }
}
