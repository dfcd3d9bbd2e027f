/*
 * Builds the request for one department of a company's network org tree: the three setters fill
 * fields that getParams sends as orgId, isfilter and partnerType, and genMetaData names the action
 * the base Request sends them to.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * One department of the company's network org tree: isfilter "1" asks for check-in use,
 * partenerType 1 for outside contacts, 0 for colleagues.
 */
public class NetworkOrgTreeInfoRequest extends Request {

    private String orgId;
    private String isfilter;
    private int partenerType;

    @Override
    public Pair[] getParams() {
        // The field partenerType goes out under the key partnerType, and an int never set is sent
        // as 0, which asks for colleagues.
        return Pair.p("orgId", orgId).p("isfilter", isfilter).p("partnerType", partenerType).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/networkOrgTree.action");
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setIsfilter(String isfilter) {
        this.isfilter = isfilter;
    }

    public void setPartenerType(int partenerType) {
        this.partenerType = partenerType;
    }
}
