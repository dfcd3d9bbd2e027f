package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

<<<<<<< HEAD
/** Native apps on the phone: whether one is installed, and opening it (with extras). */
public class PortalUtil {

=======
/** Native apps of the portal: whether one is installed, and starting it. */
public class PortalUtil {
>>>>>>> issue3
    private final Context context;

    private PortalUtil(Context context) {
        this.context = context;
    }

    public static PortalUtil getInstance(Context context) {
        return new PortalUtil(context);
    }

    public boolean isAppInstalled(String packageName) {
<<<<<<< HEAD
        if (packageName == null || packageName.length() == 0) {
=======
        if (StringUtils.isBlank(packageName)) {
>>>>>>> issue3
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

<<<<<<< HEAD
    /** Opens the app's launcher screen with the extras; false when it has none. */
=======
    /** Starts the app's launcher screen with the given extras; false when it has none. */
>>>>>>> issue3
    public boolean startApp(Bundle extras, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
<<<<<<< HEAD
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
=======
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
>>>>>>> issue3
        context.startActivity(intent);
        return true;
    }

<<<<<<< HEAD
    /** Opens the installed app of the package (its app type from the app store is not needed to open it). */
    public boolean startActivity(String packageName, int appType) {
        return startApp(null, packageName);
=======
    /** Starts the app's launcher screen; the app type is passed to it as "appType". */
    public boolean startActivity(String packageName, int appType) {
        Bundle extras = new Bundle();
        extras.putInt("appType", appType);
        return startApp(extras, packageName);
>>>>>>> issue3
    }
}
