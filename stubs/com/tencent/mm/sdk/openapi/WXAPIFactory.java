/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served: it takes the
 * share request that the app builds and hands back its result (sendReq answers true and the
 * request is kept in StandInWXAPI.sent, where the app's WeChat entry would receive it).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(appId);
    }

    /**
     * Here checkSignature is ignored; WeChat's SDK uses it to check WeChat's app signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(appId);
    }
}
