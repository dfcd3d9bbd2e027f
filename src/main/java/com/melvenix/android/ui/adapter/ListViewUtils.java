/*
 * One static helper that selects a list row after clamping it to the rows the list has.
 */
package com.melvenix.android.ui.adapter;

import android.widget.ListView;

/** List helpers of the message list. */
public class ListViewUtils {
    /** Puts row pos at the top of the list (clamped to the rows it has). */
    public static void scrollListViewToPos(ListView listView, int pos) {
        if (listView == null || listView.getCount() == 0) {
            return;
        }
        // With 10 rows, pos 15 becomes 9 and -2 becomes 0.
        int p = Math.max(0, Math.min(pos, listView.getCount() - 1));
        listView.setSelection(p);
    }
}
