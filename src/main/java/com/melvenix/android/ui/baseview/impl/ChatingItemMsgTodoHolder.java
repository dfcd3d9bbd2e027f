/*
 * Looks up the child views of a to-do message row once, when the row view is first built, and
 * keeps them in public fields for the code that fills the row.
 */
package com.melvenix.android.ui.baseview.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;

/** The views of a to-do message row (layout chating_item_msg_todo). */
public class ChatingItemMsgTodoHolder {
    public TextView tvMsgDate;
    public View itemDetail;
    public ImageView avatar;
    public TextView tvTitle;
    public TextView tvTime;
    public TextView tvContent;
    public View mUnreadPoint;
    public TextView todo_status_text;

    /**
     * An id that is missing from the inflated layout leaves its field null, since findViewById
     * returns null for an unknown id; each cast assumes the found view has the declared type.
     */
    public ChatingItemMsgTodoHolder(View convertView) {
        tvMsgDate = (TextView) convertView.findViewById(R.id.todo_msg_date);
        itemDetail = convertView.findViewById(R.id.todo_item_detail);
        avatar = (ImageView) convertView.findViewById(R.id.todo_avatar);
        tvTitle = (TextView) convertView.findViewById(R.id.todo_title);
        tvTime = (TextView) convertView.findViewById(R.id.todo_time);
        tvContent = (TextView) convertView.findViewById(R.id.todo_content);
        mUnreadPoint = convertView.findViewById(R.id.todo_unread_point);
        todo_status_text = (TextView) convertView.findViewById(R.id.todo_status_text);
    }
}
