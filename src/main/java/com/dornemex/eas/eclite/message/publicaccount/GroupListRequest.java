/*
 * Asks for a public account's conversations: setPublicId and setLastUpdateTime fill the two
 * parameters that getParams sends to the public-group-list action.
 */
package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The conversations of one public account for the current user.
 */
public class GroupListRequest extends Request {

    private String publicId;
    private String lastUpdateTime;

    @Override
    public Pair[] getParams() {
        return Pair.p("publicId", publicId).p("lastUpdateTime", lastUpdateTime).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/publicGroupList.action");
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    /**
     * The updateTime of a previous GroupListResponse fits here, so that only later changes are
     * asked for.
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
