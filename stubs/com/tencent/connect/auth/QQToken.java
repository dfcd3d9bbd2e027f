/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), which is not served: it
 * takes the share request that the app builds and hands back its result (QQShare.shareToQQ keeps
 * the request in QQShare.shared and answers onComplete, or onError without a target).
 */
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
