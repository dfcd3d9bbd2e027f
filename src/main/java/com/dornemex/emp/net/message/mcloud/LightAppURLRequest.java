package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks the EMP server for the address of a light app (appid) for the user's company (mid). */
public class LightAppURLRequest extends Request {
    private String mid;
    private String appid;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("appid", appid).p("mid", mid).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "/getLightAppURL.action");
    }
}
