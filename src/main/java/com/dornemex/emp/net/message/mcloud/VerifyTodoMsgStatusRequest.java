/*
 * Sends a to-do message's group id, message id and locally held status to
 * verifyTodoMsgStatus.action. Each value comes from its setter and should be set before the
 * request is sent; VerifyTodoMsgStatusResponse carries only the status of the answer.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Checks a to-do message's status held on the device (todoStatus) against the server's.
 */
public class VerifyTodoMsgStatusRequest extends Request {

    private String groupId;
    private String msgId;
    private String todoStatus;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("msgId", msgId).p("todoStatus", todoStatus).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "verifyTodoMsgStatus.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTodoStatus(String todoStatus) {
        this.todoStatus = todoStatus;
    }
}
