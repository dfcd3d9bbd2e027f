/*
 * Rebuilds a LinearLayout as a grid. Each relayout clears the layout, adds a horizontal row for
 * every column-count items, puts the adapter's views into equal-width cells and pads the last row
 * with blank spacers. Relayout runs when an adapter or click listener is set and whenever the
 * adapter reports a change. Column count and spacing only apply at the next relayout, and after
 * recycle nothing is laid out again.
 */
package com.melvenix.android.ui.view;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Lays an adapter's views out in rows of a fixed number of columns inside a given LinearLayout,
 * and lays them out again when the adapter's data change. Each cell is tagged with its position
 * and sends its clicks to the listener set here.
 */
public class MultiGridView {

    private LinearLayout layout;
    private BaseAdapter adapter;
    private int column = 1;
    private int mHorSpace;
    private int mVerSpace;
    private View.OnClickListener onClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            relayout();
        }
    };

    public MultiGridView(LinearLayout layout) {
        this.layout = layout;
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    public void setColumn(int column) {
        // Values below 1 become 1, which also keeps the modulo in relayout from dividing by zero.
        this.column = Math.max(1, column);
    }

    public void setmHorSpace(int space) {
        mHorSpace = space;
    }

    public void setmVerSpace(int space) {
        mVerSpace = space;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The same observer object is always registered, so it can be unregistered when the
        // adapter is replaced or recycled.
        adapter.registerDataSetObserver(observer);
        relayout();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        relayout();
    }

    /** Lets go of the adapter and the views. */
    public void recycle() {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter = null;
        }
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
        }
    }

    private void relayout() {
        if (layout == null || adapter == null) {
            return;
        }
        layout.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i % column == 0) {
                row = new LinearLayout(layout.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Vertical spacing goes between rows only, not above the first row.
                rlp.topMargin = i == 0 ? 0 : mVerSpace;
                layout.addView(row, rlp);
            }
            // No view is passed for reuse, so every relayout asks the adapter for new views.
            View cell = adapter.getView(i, null, row);
            // The tag carries the item's position, so one shared click listener can tell which
            // cell was clicked.
            cell.setTag(i);
            if (onClickListener != null) {
                cell.setOnClickListener(onClickListener);
            }
            // Zero width with weight 1 splits each row evenly among its cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = i % column == 0 ? 0 : mHorSpace;
            row.addView(cell, lp);
        }
        if (row != null) {
            // Fills the last row up to the column count so its cells keep the same width. With 7
            // items in 3 columns, 7 % 3 is 1, so spacers go in for i = 1 and 2; a remainder of 0
            // adds none.
            for (int i = adapter.getCount() % column; i > 0 && i < column; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 1, 1);
                lp.leftMargin = mHorSpace;
                row.addView(new View(layout.getContext()), lp);
            }
        }
    }
}
