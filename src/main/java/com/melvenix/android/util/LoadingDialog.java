/*
 * Keeps at most one progress dialog in a shared instance: showLoading always closes the previous
 * one first, and dismissLoading clears the reference so isShowing turns false.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The one "please wait" dialog of the app: shown with a message, dismissed when work is done. */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoading(Context context, int msgResId) {
        // Closing any earlier dialog first keeps exactly one dialog tracked, so a later dismiss
        // cannot miss an older one.
        dismissLoading();
        // A finishing activity cannot host a new dialog window, so nothing is shown and the field
        // stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(msgResId));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null) {
            try {
                // Dismissing after the activity's window is gone throws, so the exception is
                // caught and the reference is still cleared below.
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the activity is gone: nothing to dismiss
            }
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
