/*
 * An AlertDialog whose message is set to the to-do tip when it is built. The caller shows it, and
 * no button is added here.
 */
package com.melvenix.android.dailog;

import android.app.AlertDialog;
import android.content.Context;

import com.melvenix.client.R;

/** A one-time tip on the messages tab: to-dos arrive as messages of the to-do account. */
public class TipsMsgTodoDialog extends AlertDialog {

    public TipsMsgTodoDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.tips_msg_todo));
    }
}
