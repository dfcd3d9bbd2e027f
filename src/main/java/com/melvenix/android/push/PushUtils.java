package com.melvenix.android.push;

import android.content.Context;
import android.content.Intent;

import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

/** Hands pushed messages to the app's receive service. */
public class PushUtils {

    /**
     * Starts the service that acts on a pushed message (its command); the service is named by class
     * name until it is in the build.
     */
    public static void startOnReceiveMsgService(Context context, String message) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.melvenix.android.push.GetCommonMsgService");
        intent.putExtra(PushStatus.MESSAGE, message);
        context.startService(intent);
    }

    public static void stopGetCommonMsgService(Context context) {
        context.stopService(new Intent(context, GetCommonMsgService.class));
    }

    /** Stops asking for the conversation list (EcLite's poll). */
    public static void stopGetGroupListService(Context context) {
        EcLite.stop();
    }

    public static void logcat(String msg) {
        LogUtil.i("PushUtils", msg);
    }
}
