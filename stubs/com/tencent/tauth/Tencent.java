/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), which is not served: it
 * takes the share request that the app builds and hands back its result (QQShare.shareToQQ keeps
 * the request in QQShare.shared and answers onComplete, or onError without a target).
 */
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
