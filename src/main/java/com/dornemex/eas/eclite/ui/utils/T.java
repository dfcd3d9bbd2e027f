/*
 * Shows a toast for the given context, either short or long, with text or a resource id as the
 * message.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts, short or long. */
public class T {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
