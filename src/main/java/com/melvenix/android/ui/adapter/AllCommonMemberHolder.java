/*
 * Caches the views of a conversation row and fills them from a Group. returnHolder stores the
 * holder as the row view's tag, so a recycled view reuses its lookups. The show and hide methods
 * toggle single parts of the row. The static getGroupContent and getGroupMsgTime compute the row's
 * text and time without needing a holder. Views missing from the layout stay null; only the avatar
 * is checked before use.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.client.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A conversation row (layout fag_common_item_withavatar): avatar, name, last message, time,
 * unread count, pinned mark and the meeting tip. returnHolder keeps one holder per row view.
 */
public class AllCommonMemberHolder {
    public final Context context;
    public final View itemView;
    public ImageView avatar;
    public TextView tvName;
    public TextView tvDepartment;
    public TextView tvTime;
    public TextView tvUnread;
    public View topIcon;
    public ImageView contentLeftIcon;
    public TextView contentLeftTips;
    public BadgeView badgeStatusView;

    public AllCommonMemberHolder(View view) {
        context = view.getContext();
        itemView = view;
        avatar = (ImageView) view.findViewById(R.id.common_member_avatar);
        tvName = (TextView) view.findViewById(R.id.common_member_name);
        tvDepartment = (TextView) view.findViewById(R.id.common_member_content);
        tvTime = (TextView) view.findViewById(R.id.common_member_time);
        tvUnread = (TextView) view.findViewById(R.id.common_member_unread);
        topIcon = view.findViewById(R.id.common_member_top);
        contentLeftIcon = (ImageView) view.findViewById(R.id.common_member_content_icon);
        contentLeftTips = (TextView) view.findViewById(R.id.common_member_content_tips);
        // The badge is attached to the avatar, so a layout without an avatar leaves
        // badgeStatusView null.
        if (avatar != null) {
            badgeStatusView = new BadgeView(context, avatar);
        }
    }

    public static AllCommonMemberHolder returnHolder(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag();
        // A tag of any other type is replaced by a new holder, which overwrites that tag.
        if (tag instanceof AllCommonMemberHolder) {
            return (AllCommonMemberHolder) tag;
        }
        AllCommonMemberHolder holder = new AllCommonMemberHolder(view);
        view.setTag(holder);
        return holder;
    }

    public void showUnreadCount(Group group) {
        showUnreadCount(group.unreadCount);
    }

    public void showUnreadCount(int count) {
        // Zero or negative hides the count, and values above 99 are capped. For example, 150 shows
        // "99+" and 7 shows "7".
        if (count <= 0) {
            tvUnread.setVisibility(View.GONE);
        } else {
            tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
            tvUnread.setVisibility(View.VISIBLE);
        }
    }

    /** A single chat shows the other person's photo, a group its header picture. */
    public void loadAvatar(Group group) {
        loadAvatar(group, R.drawable.common_img_people);
    }

    public void loadAvatar(Group group, int defaultRes) {
        PersonDetail p = group.getSinglePerson();
        // A single person's photo wins when present. A group, or a person with no photo, falls
        // back to the group's headerUrl.
        String url = p != null && !TextUtils.isEmpty(p.photoUrl) ? p.photoUrl : group.headerUrl;
        ImageLoaderUtils.displayImage(context, url, avatar, defaultRes, false, 90);
    }

    public void showPublicAvatar() {
        avatar.setImageResource(R.drawable.common_img_people);
    }

    public void setMsgContent(Group group) {
        // The sender's name is prefixed for every group type except 1.
        tvDepartment.setText(getGroupContent(context, group, group.groupType != 1));
        tvTime.setText(getGroupMsgTime(group));
    }

    public void showTopIcon() {
        topIcon.setVisibility(View.VISIBLE);
    }

    public void hideTopIcon() {
        topIcon.setVisibility(View.GONE);
    }

    public void showContentLeftIcon(int resId) {
        contentLeftIcon.setImageResource(resId);
        contentLeftIcon.setVisibility(View.VISIBLE);
    }

    public void showContentLeftTips(String tips) {
        contentLeftTips.setText(tips);
        contentLeftTips.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the icon and the tips text together, though each is shown by its own method.
     */
    public void hideContentLeftIcon() {
        contentLeftIcon.setVisibility(View.GONE);
        contentLeftTips.setVisibility(View.GONE);
    }

    public void hideItemView() {
        itemView.setVisibility(View.GONE);
    }

    public void showItemView() {
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * The row's text: an unsent draft first ("[草稿]"), else the last message, with its sender's
     * name in front when showName.
     */
    public static String getGroupContent(Context context, Group g, boolean showName) {
        // A draft wins over the last message: draft "hi" gives "[草稿]hi" whatever was sent last.
        if (!TextUtils.isEmpty(g.draftMsg)) {
            return "[草稿]" + g.draftMsg;
        }
        String content = g.lastMsgContent == null ? "" : g.lastMsgContent;
        // No name prefix when the content is empty, so a row never shows just "Name: ".
        if (showName && !TextUtils.isEmpty(g.lastMsgUserName) && content.length() > 0) {
            return g.lastMsgUserName + ": " + content;
        }
        return content;
    }

    /** The last message's time ("yyyy-MM-dd HH:mm:ss"): HH:mm today, else MM-dd; "" when none. */
    public static String getGroupMsgTime(Group g) {
        String t = g.lastMsgSendTime;
        // A string shorter than 16 characters cannot hold "yyyy-MM-dd HH:mm", so it yields "".
        if (TextUtils.isEmpty(t) || t.length() < 16) {
            return "";
        }
        // Today's date in the same pattern, so a prefix match means the message was sent today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // In "yyyy-MM-dd HH:mm:ss", characters 11–16 are HH:mm and characters 5–10 are MM-dd.
        return t.startsWith(today) ? t.substring(11, 16) : t.substring(5, 10);
    }
}
