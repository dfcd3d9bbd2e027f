/*
 * Cancels one posted notification by its id through the system notification service; an id with
 * nothing posted, or a missing service, changes nothing.
 */
package com.melvenix.android.util;

import android.app.NotificationManager;
import android.content.Context;

/** Removes the app's notifications. */
public class NotificationUtils {

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }
}
