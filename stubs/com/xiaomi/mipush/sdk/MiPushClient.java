package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stands in for the Xiaomi push SDK's MiPushClient (a push service that can't be had here): only
 * clearNotification, which takes away the notifications the app's pushes have shown.
 */
public class MiPushClient {

    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // This cancels every notification the app has posted, not only the pushed ones.
            nm.cancelAll();
        }
    }
}
