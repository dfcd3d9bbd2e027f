/*
 * Static helpers that take the application context from MelvenixApplication on every call, so
 * callers need no Context of their own. s and toastShort build on appCtx, closeQuietly closes a
 * cursor without throwing, and the nested System computes the device id once per process and
 * caches it.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;
import android.widget.Toast;

import com.melvenix.android.config.MelvenixApplication;

import java.util.UUID;

/** Application context, resources and device helpers for the eclite code. */
public class AndroidUtils {

    public static Context appCtx() {
        return MelvenixApplication.getContext();
    }

    /** The string of a resource id. */
    public static String s(int resId) {
        return appCtx().getString(resId);
    }

    public static void toastShort(String text) {
        Toast.makeText(appCtx(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or already closed cursor is skipped, and any exception from close is swallowed.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Device facts sent with requests. */
    public static class System {
        private static String deviceId;

        /** The device's id: ANDROID_ID, or a random id kept for this run when there is none. */
        public static synchronized String genDeviceID() {
            // synchronized, so concurrent first calls compute and store the id only once.
            if (deviceId == null) {
                String id = Settings.Secure.getString(appCtx().getContentResolver(), Settings.Secure.ANDROID_ID);
                // A blank ANDROID_ID is replaced by a UUID with its hyphens removed (32 hex
                // characters). It lives only in this static field, so a new process makes a
                // different one.
                deviceId = StringUtils.isBlank(id) ? UUID.randomUUID().toString().replace("-", "") : id;
            }
            return deviceId;
        }
    }

    /** The formatted string of a resource id. */
    public static String s(int resId, Object... args) {
        // args fill the resource's format specifiers in order.
        return appCtx().getString(resId, args);
    }
}
