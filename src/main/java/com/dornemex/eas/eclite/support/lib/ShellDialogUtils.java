/*
 * Shows a single-button alert only while the activity is alive.
 */
package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The shell's blocking alert: a message and one confirm button that runs the listener. */
public class ShellDialogUtils {

    public static void alert(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // For a null or finishing activity the alert is dropped, and the listener never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancelable, so the confirm button is the only way to close it.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener).show();
    }
}
