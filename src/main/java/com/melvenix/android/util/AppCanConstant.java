/*
 * Provides constants and helpers for widgets and the app store: a private widget directory, a
 * store URL builder and conversions from progress to degrees of a circle.
 */
package com.melvenix.android.util;

import android.content.Context;

import com.melvenix.android.dao.AppStoreURLMgr;

import java.io.File;

public class AppCanConstant extends AppStoreURLMgr {

    public final static int TYPE_APPCAN_WIDGET = 0;
    public final static int TYPE_WEB = 1;

    public final static String VV_WIDGET_ROOT = "";

    public static String getAppCanWidgetRootDir(Context context) {
        // `getDir` returns the app-private directory named `widget`, and its absolute path is
        // returned.
        File root = context.getDir("widget", Context.MODE_PRIVATE);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    public static final String getEmmAppTypeUrl(String host) {
        // The path is appended directly, so the host should have no trailing slash; "h" gives
        // "h/store/childAppTypeList".
        return host + "/store/childAppTypeList";
    }

    public static float progressToAngle(long progress, long max) {
        // Returning 0 avoids the Infinity or NaN that float division by zero would give.
        if (max == 0)
            return 0;
        // Scales progress to degrees, for example 25 of 100 gives 90.
        return 360f * progress / max;
    }

    public static float progressToAngle(float progress) {
        // The fraction is truncated to whole percent first, so 0.257 becomes 25 and then 90
        // degrees.
        return progressToAngle((int) (progress * 100), 100);
    }
}
