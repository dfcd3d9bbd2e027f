/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served: it takes the
 * share request that the app builds and hands back its result (sendReq answers true and the
 * request is kept in StandInWXAPI.sent, where the app's WeChat entry would receive it).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
