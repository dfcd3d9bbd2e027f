/*
 * Builds the request for one department of the org tree: setOrgId fills the only parameter, and
 * genMetaData fixes the action the base Request sends it to.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * One department of the org tree (blank orgId: the top), with its sub-departments and people.
 */
public class OrgTreeInfoRequest extends Request {

    private String orgId;

    @Override
    public Pair[] getParams() {
        return Pair.p("orgId", orgId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/orgTreeInfo.action");
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
