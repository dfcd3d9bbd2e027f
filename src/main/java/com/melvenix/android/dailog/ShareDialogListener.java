/*
 * The callbacks for MsgShareDialog: one for each button, and one for the closing that follows
 * either button.
 */
package com.melvenix.android.dailog;

/** The buttons and dismissal of a share dialog. */
public interface ShareDialogListener {
    void onOkClick();

    void onCancelClick();

    void onDismissListener();
}
