/*
 * Sends a group id, a flag name and an int value as three parameters to setGroupStatus.action; the
 * public fields are filled directly before sending.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sets one of a group's flags (key, e.g. "addusermark") to value 1 or 0; managers only.
 */
public class SetGroupStatusRequest extends Request {

    public String groupId;
    public String key;
    public int value;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("key", key).p("value", value).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "setGroupStatus.action");
    }
}
