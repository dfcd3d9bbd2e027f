/*
 * Holds the two resource ids that a pop-up menu row is drawn from.
 */
package com.melvenix.android.ui.baseview.impl;

/** One row of the title bar's pop-up menu: its text and icon. */
public class StatusPopWindowItem {
    /**
     * Resource ids, not the text or image itself.
     */
    public int titleid;
    public int iconid;

    public StatusPopWindowItem(int titleid, int iconid) {
        this.titleid = titleid;
        this.iconid = iconid;
    }
}
