/*
 * Two kinds of screen helpers: a check for whether a context can still show UI, and setting or
 * clearing the left icon of a text view.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

/** Screen state and text-view decoration helpers. */
public class ActivityUtils {

    /** Whether the context is a screen that is finishing or gone (a non-screen context is not). */
    public static boolean isActivityFinishing(Context context) {
        if (!(context instanceof Activity)) {
            // A null context returns true, so callers treat it like a finishing screen; any other
            // non-activity context returns false.
            return context == null;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static void setTextViewDrawableLeft(TextView textView, int drawableId) {
        // The id fills only the left slot; the zeros in the top, right and bottom slots leave
        // those slots empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public static void cleanTextViewDrawable(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
