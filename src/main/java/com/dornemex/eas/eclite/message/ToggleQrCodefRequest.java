/*
 * Builds the QR-code visibility request; initParams has to be called first, because it is the only
 * way to set the four fields that getParams sends.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Lets a group's QR code be seen (status 1) or not (status 0); managers only.
 */
public class ToggleQrCodefRequest extends Request {

    private String cust3gNo;
    private String userId;
    private String groupId;
    private int status;

    /**
     * Sets all four fields at once; there are no single setters, so changing one later means
     * calling this again with every value.
     */
    public void initParams(String cust3gNo, String userId, String groupId, int status) {
        this.cust3gNo = cust3gNo;
        this.userId = userId;
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("cust3gNo", cust3gNo).p("userId", userId).p("groupId", groupId).p("status", status).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/toggleQrCode.action");
    }
}
