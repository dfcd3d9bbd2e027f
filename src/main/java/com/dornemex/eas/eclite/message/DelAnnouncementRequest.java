/*
 * Sends a notice id and an open token to delNotice.action as form parameters. setParam sets both
 * together.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Deletes a group announcement; only a manager of its group may.
 */
public class DelAnnouncementRequest extends Request {

    private String noticeId;
    private String openToken;

    /**
     * Both values are replaced on every call; there is no separate setter for either one.
     */
    public void setParam(String noticeId, String openToken) {
        this.noticeId = noticeId;
        this.openToken = openToken;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("noticeId", noticeId).p("openToken", openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/delNotice.action");
    }
}
