/*
 * Asks for the to-do messages deleted since a point in time: the single setter fills
 * lastUpdateTime, getParams sends it, and genMetaData picks the action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** The current user's to-do messages deleted on the server since lastUpdateTime (blank: all). */
public class TodoMsgDelListRequest extends Request {
    private String lastUpdateTime;

    @Override
    public Pair[] getParams() {
        return Pair.p("lastUpdateTime", lastUpdateTime).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/todoMsgDelList.action");
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
