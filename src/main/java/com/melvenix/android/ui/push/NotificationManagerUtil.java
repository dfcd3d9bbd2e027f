/*
 * Hands out the system notification manager, looked up through the context that
 * MelvenixApplication.getContext gives, so callers need no context of their own.
 */
package com.melvenix.android.ui.push;

import android.app.NotificationManager;
import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

/** The system notification manager, for the notifications the app's pushes show. */
public class NotificationManagerUtil {
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) MelvenixApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
