package com.melvenix.android.push;

import android.content.Context;
import android.content.Intent;

import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

/** Hands push commands to GetCommonMsgService and stops the push side's work. */
public class PushUtils {
    private static final String TAG = "PushUtils";

    /** A server command (JSON with "cmd") is handled by GetCommonMsgService. */
    public static void startOnReceiveMsgService(Context context, String message) {
        Intent intent = new Intent(context, GetCommonMsgService.class);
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
        LogUtil.i(TAG, msg);
    }
}
