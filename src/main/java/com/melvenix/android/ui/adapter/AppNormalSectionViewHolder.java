/*
 * Holds the four views of one app tile. They are looked up once when the RecyclerView creates the
 * holder, so binding can set them without searching the layout again.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;

/** One app in a section grid (layout local_app_normal_section_list_item_v8). */
public class AppNormalSectionViewHolder extends RecyclerView.ViewHolder {
    public ImageView mAppLog;
    public TextView mAppName;
    public ImageView mDeleteIcon;
    public View mNewIcon;

    public AppNormalSectionViewHolder(View itemView) {
        super(itemView);
        mAppLog = (ImageView) itemView.findViewById(R.id.ic_app_ico);
        mAppName = (TextView) itemView.findViewById(R.id.ic_app_name);
        // The delete icon is only looked up here; whether it shows is up to the code that binds
        // the tile.
        mDeleteIcon = (ImageView) itemView.findViewById(R.id.local_del_btn);
        mNewIcon = itemView.findViewById(R.id.ic_app_new);
    }
}
