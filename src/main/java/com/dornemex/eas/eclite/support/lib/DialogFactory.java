/*
 * Wraps dialog building so a screen gets a working dialog in one call. The platform AlertDialog
 * overloads chain into one another. The MyDialogBase family is filled in a fixed order: title and
 * content, then any extra content, then buttons, then show. Every builder except getProgressDlg
 * shows the dialog before returning it, so callers keep the handle only to dismiss it or to add
 * listeners.
 */
package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.dailog.MyDialogBtnNormal;

import java.util.List;

/** Makes and shows the app's standard dialogs. */
public class DialogFactory {

    /** A one-button alert; a null or empty title is left out. */
    public static Dialog showAlert(Context context, String title, String message, String btnText,
                                   DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.setMessage(message).setPositiveButton(btnText, listener).create();
        dialog.show();
        return dialog;
    }

    /** A spinner dialog with the message, not yet shown. */
    public static ProgressDialog getProgressDlg(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Not cancelable, so back does not close it. The caller must call show and later dismiss
        // it itself.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A two-button confirm in the app's own dialog style. Each listener is tied to its button, and
     * the dialog is shown before it is returned.
     */
    public static Dialog showMyDialog2Btn(Activity activity, String title, String content,
                                          String leftText, MyDialogBase.onBtnClickListener left,
                                          String rightText, MyDialogBase.onBtnClickListener right) {
        MyDialogBase dialog = new MyDialogBase(activity);
        dialog.setTitleAndContent(title, content);
        dialog.setButtons(leftText, left, rightText, right);
        dialog.show();
        return dialog;
    }

    /** Confirms forwarding to a chat, showing its members (or the given picture) above the message. */
    public static Dialog showMyDialogRelay(Activity activity, String title, List<PersonDetail> persons, int iconRes,
                                           String iconUrl, String content, String leftText,
                                           MyDialogBase.onBtnClickListener left, String rightText,
                                           MyDialogBase.onBtnClickListener right) {
        MyDialogRelay dialog = new MyDialogRelay(activity);
        dialog.setTitleAndContent(title, content);
        // setReceivers clears and refills the icon row, so this call decides whether that row is
        // visible at all.
        dialog.setReceivers(persons, iconRes, iconUrl);
        dialog.setButtons(leftText, left, rightText, right);
        dialog.show();
        return dialog;
    }

    /** Confirms forwarding merged messages: the message list cut to maxLines lines. */
    public static Dialog showMergeMsgDialog(Activity activity, String title, String content, int maxLines,
                                            String leftText, MyDialogBase.onBtnClickListener left,
                                            String rightText, MyDialogBase.onBtnClickListener right) {
        MyDialogBtnNormal dialog = new MyDialogBtnNormal(activity);
        dialog.setTitleAndContent(title, content);
        // Keeps a long list of merged messages to maxLines lines. For example, maxLines 5 shows
        // only five lines of a twenty-line list.
        dialog.setContentMaxLines(maxLines);
        dialog.setButtons(leftText, left, rightText, right);
        dialog.show();
        return dialog;
    }

    /** An alert with up to three buttons (a null text leaves its button out). */
    public static Dialog showAlert(Context context, String title, String message, String btnText,
                                   DialogInterface.OnClickListener listener, String negText,
                                   DialogInterface.OnClickListener negListener, String neutralText,
                                   DialogInterface.OnClickListener neutralListener) {
        // Delegates with cancelable true, so back and outside touches close it.
        return showAlert(context, title, message, btnText, listener, negText, negListener, neutralText, neutralListener, true);
    }

    /** As above; cancelable false keeps it open on back and outside touches. */
    public static Dialog showAlert(Context context, String title, String message, String btnText,
                                   DialogInterface.OnClickListener listener, String negText,
                                   DialogInterface.OnClickListener negListener, String neutralText,
                                   DialogInterface.OnClickListener neutralListener, boolean cancelable) {
        // Unlike the one-button showAlert, this one sets the title even when it is null or empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(btnText, listener);
        // The positive button is always added, and only the negative and neutral buttons depend on
        // their text. For example, negText "Cancel" with neutralText null gives two buttons.
        if (negText != null) {
            builder.setNegativeButton(negText, negListener);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, neutralListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** A one-button alert; cancelListener runs when it is cancelled (back or outside touch). */
    public static Dialog showAlert(Context context, String title, String message, String btnText,
                                   DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        // The cancel listener is attached after the dialog is already shown, and it is still
        // heard, because a cancel can only follow later user input. Pressing the button dismisses
        // the dialog rather than cancelling it, so cancelListener does not run then.
        Dialog dialog = showAlert(context, title, message, btnText, listener);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
