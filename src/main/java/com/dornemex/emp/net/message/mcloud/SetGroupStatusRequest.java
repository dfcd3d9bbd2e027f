package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sets one switch of a group on the XT server (a manager's change): key "addusermark" with value 1
 * lets only managers add members, 0 everyone. The answer holds the group's new status.
 */
public class SetGroupStatusRequest extends Request {
    public String groupId;
    public String key;
    public int value;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("key", key).p("value", String.valueOf(value)).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "/ecLite/convers/setGroupStatus.action");
    }
}
