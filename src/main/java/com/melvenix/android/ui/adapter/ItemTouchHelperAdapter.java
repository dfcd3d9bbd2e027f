/*
 * Receives row moves and dismissals as adapter positions, from SimpleItemTouchHelperCallback.
 */
package com.melvenix.android.ui.adapter;

/** An adapter whose rows can be dragged to a new place (and swiped away). */
public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
