/*
 * Shows a two-button confirm dialog whose message is a page's title and link, and reports the
 * buttons and the closing to one ShareDialogListener. Call initShareNews before show, or the
 * message stays empty. The listener may be set, replaced or left null at any time before a tap,
 * since each callback reads the field only when it fires.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melvenix.client.R;

/** Confirms sharing a news page (its title and link) to the status circle. */
public class MsgShareDialog {
    private final Activity activity;
    private ShareDialogListener listener;
    /**
     * Starts empty, so show still works if initShareNews was never called.
     */
    private String message = "";

    public MsgShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void setShareDialogListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void initShareNews(String title, String url) {
        // A null title leaves only the link. Otherwise the title takes its own line: "T" and "U"
        // give "T\nU". A null url adds the text null.
        message = (title == null ? "" : title + "\n") + url;
    }

    /**
     * A new dialog is built on every call, so it shows the message as it stands at that moment.
     */
    public void show() {
        new AlertDialog.Builder(activity).setTitle(R.string.share_to_status).setMessage(message)
                .setPositiveButton(R.string.btn_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOkClick();
                        }
                    }
                })
                .setNegativeButton(R.string.btn_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onDismissListener();
                        }
                    }
                }).show();
    }
}
