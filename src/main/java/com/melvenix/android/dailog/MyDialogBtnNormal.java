/*
 * Adds a way to cap the confirm dialog's message at a number of lines, with an ellipsis at the end
 * when it is cut.
 */
package com.melvenix.android.dailog;

import android.content.Context;

/** A MyDialogBase whose message is cut to a given number of lines. */
public class MyDialogBtnNormal extends MyDialogBase {

    public MyDialogBtnNormal(Context context) {
        super(context);
    }

    public void setContentMaxLines(int lines) {
        // A zero or negative count is ignored, and earlier settings stay as they were.
        if (lines > 0) {
            contentView.setMaxLines(lines);
            contentView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
    }
}
