/*
 * Sets up a Dialog without a title bar for subclasses. Every constructor runs init, which drops
 * the title and keeps the dialog's Window, and initLayout makes a touch outside close the dialog.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** Base of the app's own full dialogs: no title bar; subclasses find their views in initLayout. */
public class KdBaseDialog extends Dialog {

    protected Window window;

    public KdBaseDialog(Context context) {
        super(context);
        init();
    }

    public KdBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public KdBaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // This has to run before any content view is set, because a window feature can only be
        // requested before the window's decor is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = getWindow();
    }

    /**
     * Nothing here calls it, so a subclass must run it. An override that skips super leaves
     * outside touches unable to close the dialog.
     */
    protected void initLayout() {
        setCanceledOnTouchOutside(true);
    }
}
