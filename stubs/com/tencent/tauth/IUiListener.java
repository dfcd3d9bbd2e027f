/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), which is not served: it
 * takes the share request that the app builds and hands back its result (QQShare.shareToQQ keeps
 * the request in QQShare.shared and answers onComplete, or onError without a target).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
