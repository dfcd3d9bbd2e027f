/*
 * Holds the views of one to-do card from homepagerf_recyclervidew. They are looked up once when
 * the holder is built, so each bind reuses the references instead of searching the view tree.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * 待办的ViewHolder
 */

class RequestRecyclerViewHolder extends RecyclerView.ViewHolder{
    /**
     * Names the same layout that RequestRecyclerApadter inflates in onCreate, so the ids looked up
     * below exist in it.
     */
    public static final int LayoutResource = R.layout.homepagerf_recyclervidew;
    public LinearLayout xtchating_item_msg_todo_detail;
    public ImageView xtchating_item_msg_todo_avatar;
    public TextView todo_tv_title;
    public TextView xtchating_item_msg_todo_tv_content;
    public ImageView iv_unread;
    public TextView todo_status_text;
    public TextView xtchating_item_msg_todo_tv_time;


    public RequestRecyclerViewHolder(View view){
        super(view);
        // Each cast assumes the widget type in the layout; a different type there throws
        // ClassCastException when the holder is created.
        todo_tv_title = (TextView) view.findViewById(R.id.xtchating_item_msg_todo_tv_title);
        xtchating_item_msg_todo_detail = (LinearLayout) view.findViewById(R.id.xtchating_item_msg_todo_detail);
        xtchating_item_msg_todo_avatar = (ImageView) view.findViewById(R.id.xtchating_item_msg_todo_avatar);
        xtchating_item_msg_todo_tv_time = (TextView) view.findViewById(R.id.xtchating_item_msg_todo_tv_time);
        iv_unread = (ImageView)view.findViewById(R.id.iv_unread);
        todo_status_text = (TextView)view.findViewById(R.id.todo_status_text);
        xtchating_item_msg_todo_tv_content = (TextView) view.findViewById(R.id.xtchating_item_msg_todo_tv_content);
    }
}
