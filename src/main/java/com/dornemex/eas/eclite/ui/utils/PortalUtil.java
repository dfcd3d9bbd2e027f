/*
 * Wraps a Context to check and launch other installed apps through the PackageManager. getInstance
 * builds a new wrapper on every call; nothing is cached. isAppInstalled asks for the package info,
 * and startApp asks for the package's launcher intent, adds any extras and starts it.
 * startActivity is startApp with no extras.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Native apps on the phone: whether one is installed, and opening it (with extras). */
public class PortalUtil {

    private final Context context;

    private PortalUtil(Context context) {
        this.context = context;
    }

    public static PortalUtil getInstance(Context context) {
        return new PortalUtil(context);
    }

    public boolean isAppInstalled(String packageName) {
        // Null or empty names return false without asking the PackageManager.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's launcher screen with the extras; false when it has none. */
    public boolean startApp(Bundle extras, String packageName) {
        // Null when the package is missing or has no launcher activity; false is then returned and
        // nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Required because the context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Opens the installed app of the package (its app type from the app store is not needed to open it). */
    public boolean startActivity(String packageName, int appType) {
        return startApp(null, packageName);
    }
}
