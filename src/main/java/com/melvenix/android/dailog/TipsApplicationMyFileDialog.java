/*
 * Shows a message dialog with the my-files tip and one OK button.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.AlertDialog;

import com.melvenix.client.R;

/** A one-time tip on the apps tab: "my files" holds the files of the chats. */
public class TipsApplicationMyFileDialog {
    private final Activity activity;

    public TipsApplicationMyFileDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The null click listener means OK only closes the dialog. A new dialog is built on each
        // call.
        new AlertDialog.Builder(activity).setMessage(R.string.tips_my_file).setPositiveButton(R.string.btn_dialog_ok, null).show();
    }
}
