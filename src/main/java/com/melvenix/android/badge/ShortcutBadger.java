/*
 * Sets the launcher icon's count by broadcasting it with this app's package and launch activity
 * class; only launchers that listen for this action show it.
 */
package com.melvenix.android.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, through the launchers' badge broadcast
 * (android.intent.action.BADGE_COUNT_UPDATE with badge_count, package and launcher class).
 */
public class ShortcutBadger {
    public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private final Context context;

    private ShortcutBadger(Context context) {
        // Only the application context is kept, so the object holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ShortcutBadger with(Context context) {
        return new ShortcutBadger(context);
    }

    public void count(int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent or component, the class name is sent as an empty string.
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE);
        // Negative counts are clamped, so -3 sends 0.
        intent.putExtra("badge_count", Math.max(0, badgeCount));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher == null ? "" : launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
