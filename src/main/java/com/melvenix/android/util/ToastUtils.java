/*
 * Shows short toasts on the application context, so no activity is held; a null context or message
 * shows nothing.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.widget.Toast;

import com.melvenix.android.config.MelvenixApplication;

/** Short toasts. */
public class ToastUtils {

    public static void showMessage(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessage(Context context, int resId) {
        if (context != null) {
            // Resolves the string from the caller's context, then goes through the null checks
            // above.
            showMessage(context, context.getString(resId));
        }
    }

    /** A toast for callers without a context, on the application context. */
    public static void showFillToast(String msg) {
        // Shows nothing when MelvenixApplication.getContext() returns null.
        showMessage(MelvenixApplication.getContext(), msg);
    }
}
