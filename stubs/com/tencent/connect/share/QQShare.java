/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), which is not served: it
 * takes the share request that the app builds and hands back its result (QQShare.shareToQQ keeps
 * the request in QQShare.shared and answers onComplete, or onError without a target).
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class QQShare {
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;
    /** every share request taken, oldest first */
    public static final List<Bundle> shared = new ArrayList<Bundle>();
    private QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        boolean image = params.getInt("req_type") == SHARE_TO_QQ_TYPE_IMAGE;
        if (token == null || (image ? params.getString("imageLocalUrl") == null : params.getString("title") == null)) {
            listener.onError(new UiError(-6, "share content missing"));
            return;
        }
        synchronized (shared) {
            shared.add(params);
        }
        // This answers at once with a fixed reply; the QQ SDK answers only after QQ hands back its
        // result.
        listener.onComplete("{\"ret\":0}");
    }

    public void releaseResource() {
        token = null;
    }
}
