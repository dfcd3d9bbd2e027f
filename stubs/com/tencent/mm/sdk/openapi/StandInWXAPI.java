/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served: it takes the
 * share request that the app builds and hands back its result (sendReq answers true and the
 * request is kept in StandInWXAPI.sent, where the app's WeChat entry would receive it).
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

public class StandInWXAPI implements IWXAPI {
    /** every request sent, oldest first */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();
    public final String appId;
    String registeredAppId;

    StandInWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return appId != null;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (registeredAppId == null || req == null) return false;
        sent.add(req);
        return true;
    }
}
