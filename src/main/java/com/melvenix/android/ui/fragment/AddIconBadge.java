/*
 * Sets the unread badge on the launcher icon by sending a broadcast that names the app's component
 * and carries the count as text.
 */
package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon of Xiaomi/Redmi launchers, which take it from the
 * broadcast android.intent.action.APPLICATION_MESSAGE_UPDATE (component "package/class", the
 * count as text, empty for none).
 */
public class AddIconBadge {
    public static final String ACTION_XIAOMI = "android.intent.action.APPLICATION_MESSAGE_UPDATE";

    public static void xiaoMiIconBadge(Context context, Class<?> launcherClass, int count) {
        Intent intent = new Intent(ACTION_XIAOMI);
        // Written as package name, a slash, then the full class name of the given launcher class.
        intent.putExtra("android.intent.extra.update_application_component_name",
                context.getPackageName() + "/" + launcherClass.getName());
        // A count of 0 or less sends an empty text, which means no badge; a count of 5 is sent as
        // "5".
        intent.putExtra("android.intent.extra.update_application_message_text", count > 0 ? String.valueOf(count) : "");
        context.sendBroadcast(intent);
    }
}
