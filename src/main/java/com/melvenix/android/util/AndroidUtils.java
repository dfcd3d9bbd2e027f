/*
 * Gives static access to the application context and builds on it: resource strings, a check for
 * an installed package and the user-agent string.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melvenix.android.config.MelvenixApplication;

/** Application context, resources and device helpers. */
public class AndroidUtils {

    public static Context appCtx() {
        return MelvenixApplication.getContext();
    }

    /** The string of a resource id. */
    public static String s(int resId) {
        return appCtx().getString(resId);
    }

    public static String getResourceString(Context context, int resId) {
        // Unlike s, this reads through the given context's resources rather than the application
        // context.
        return context.getResources().getString(resId);
    }

    /** Whether an app with this package is installed. */
    public static boolean hasPackage(String packageName) {
        try {
            // With flags 0 the lookup throws NameNotFoundException for a missing package, and that
            // is the false result.
            appCtx().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The user agent the app's HTTP client sends: app package and version, Android release, device model. */
    public static String getUserAgent() {
        String version = "";
        try {
            // A failed lookup leaves the version empty, so with package p.q, release 9 and model
            // M1 the result is p.q/ (Android 9; M1) instead of an error; with version 2.1 it is
            // p.q/2.1 (Android 9; M1).
            version = appCtx().getPackageManager().getPackageInfo(appCtx().getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return appCtx().getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
