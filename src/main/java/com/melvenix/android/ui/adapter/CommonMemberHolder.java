/*
 * Looks up every view of a person row once, so adapters such as XTColleagueAdapter can store it as
 * the row's tag. A reused row can then be refilled without new lookups. The badge is attached to
 * the avatar when the holder is built.
 */
package com.melvenix.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.client.R;

/** A person row (layout common_member_item): letter heading, check icon, avatar, name, department. */
public class CommonMemberHolder {
    public View titleLayout;
    public TextView tv_title;
    public View iv_listview_divider;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView avatar;
    public TextView tvName;
    public TextView tvDepartment;
    public View tip_person_businesspartner;
    /**
     * Made in the constructor over the avatar view; the other fields are only the looked-up views.
     */
    public BadgeView badgeStatusView;

    public CommonMemberHolder(View view) {
        titleLayout = view.findViewById(R.id.member_title_layout);
        tv_title = (TextView) view.findViewById(R.id.member_title);
        iv_listview_divider = view.findViewById(R.id.iv_listview_divider);
        leftIcon = (ImageView) view.findViewById(R.id.common_member_item_iv_lefticon);
        rightIcon = (ImageView) view.findViewById(R.id.common_member_item_iv_righticon);
        avatar = (ImageView) view.findViewById(R.id.common_member_item_iv_avatar);
        tvName = (TextView) view.findViewById(R.id.common_member_item_tv_name);
        tvDepartment = (TextView) view.findViewById(R.id.common_member_item_tv_department);
        tip_person_businesspartner = view.findViewById(R.id.tip_person_businesspartner);
        badgeStatusView = new BadgeView(view.getContext(), avatar);
    }
}
