/*
 * Caches one section row's tag view, name label and nested app grid for the adapter to fill. The
 * constructor leaves mTouchHelper null, so whoever sets up the grid must attach and store the drag
 * helper.
 */
package com.melvenix.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/** One tag section of the apps tab (layout local_app_sorted_list_item_v8): its name and app grid. */
public class AppSortedViewHolder extends RecyclerView.ViewHolder {
    public View mTag;
    public TextView mSectionName;
    public RecyclerView mAppsSection;
    /** The drag helper of this section's grid. */
    public ItemTouchHelper mTouchHelper;

    public AppSortedViewHolder(View itemView) {
        super(itemView);
        mTag = itemView.findViewById(R.id.app_section_tag);
        mSectionName = (TextView) itemView.findViewById(R.id.app_section_name);
        // The grid is a nested RecyclerView, so it needs its own layout manager and adapter before
        // it shows anything.
        mAppsSection = (RecyclerView) itemView.findViewById(R.id.app_section_grid);
    }
}
