package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Native apps of the portal: whether one is installed, and starting it. */
public class PortalUtil {
    private final Context context;

    private PortalUtil(Context context) {
        this.context = context;
    }

    public static PortalUtil getInstance(Context context) {
        return new PortalUtil(context);
    }

    public boolean isAppInstalled(String packageName) {
        if (StringUtils.isBlank(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app's launcher screen with the given extras; false when it has none. */
    public boolean startApp(Bundle extras, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Starts the app's launcher screen; the app type is passed to it as "appType". */
    public boolean startActivity(String packageName, int appType) {
        Bundle extras = new Bundle();
        extras.putInt("appType", appType);
        return startApp(extras, packageName);
    }
}
