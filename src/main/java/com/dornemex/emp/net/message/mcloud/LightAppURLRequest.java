/*
 * Asks for a light app's address with two parameters, the company (mid) and the app (appid). Both
 * are set through the setters before sending, and the answer is decoded by LightAppURLResponse.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The address of a light app for a company (mid).
 */
public class LightAppURLRequest extends Request {

    private String mid;
    private String appid;

    @Override
    public Pair[] getParams() {
        return Pair.p("mid", mid).p("appid", appid).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "getLightAppURL.action");
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
