/*
 * Keeps the views of one link row under the app sections, looked up once from the row's layout.
 * The adapter can then set the detail text, the close action and which divider lines show without
 * searching the layout again.
 */
package com.melvenix.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/** A link row under the app sections (layout local_app_section_link_item). */
public class AppSortedBottomViewHolder extends RecyclerView.ViewHolder {
    public View mContent;
    public TextView mDetail;
    public View mClose;
    public View mDivideLine;
    public View mDivideLineA;
    public View mDivideLineB;

    public AppSortedBottomViewHolder(View itemView) {
        super(itemView);
        // Any id that the inflated layout lacks leaves its field null, because findViewById
        // returns null for it.
        mContent = itemView.findViewById(R.id.app_link_content);
        mDetail = (TextView) itemView.findViewById(R.id.app_link_detail);
        mClose = itemView.findViewById(R.id.app_link_close);
        mDivideLine = itemView.findViewById(R.id.app_link_line);
        mDivideLineA = itemView.findViewById(R.id.app_link_line_a);
        mDivideLineB = itemView.findViewById(R.id.app_link_line_b);
    }
}
