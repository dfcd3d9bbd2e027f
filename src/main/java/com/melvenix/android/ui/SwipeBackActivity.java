/*
 * Calls initActionBar right after the layout is inflated, since only then can the TitleBar be
 * found. Only the layout-id overload does this; content set as a View gets no TitleBar set-up from
 * here.
 */
package com.melvenix.android.ui;

/** A SwipeBackActivity2 whose TitleBar is taken up as soon as its layout is set. */
public class SwipeBackActivity extends SwipeBackActivity2 {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initActionBar(this);
    }
}
