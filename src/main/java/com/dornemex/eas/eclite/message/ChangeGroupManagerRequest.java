/*
 * Sends the public groupId and managerId fields as the form parameters of
 * changeGroupManager.action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** A group manager hands the admin role to another member of the group. */
public class ChangeGroupManagerRequest extends Request {

    public String groupId;
    public String managerId;

    @Override
    public Pair[] getParams() {
        // Both fields are public and must be assigned before the request is sent.
        return Pair.p("groupId", groupId).p("managerId", managerId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/changeGroupManager.action");
    }
}
