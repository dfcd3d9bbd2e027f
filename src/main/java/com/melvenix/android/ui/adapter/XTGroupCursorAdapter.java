package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.TimeUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

public class XTGroupCursorAdapter extends CursorAdapter {

    private Activity mAct;
    private LayoutInflater mInflater;

    public XTGroupCursorAdapter(Activity act) {
        // The adapter starts with no cursor and without auto-requery, so the caller must supply
        // data through swapCursor or changeCursor.
        super(act, null, false);
        mAct = act;
        mInflater = LayoutInflater.from(mAct);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AllCommonMemberHolder holder = AllCommonMemberHolder
                .returnHolder(view);
        // Views that lack the expected holder or avatar are left unbound.
        if (holder == null || holder.avatar == null)
            return;
        Group group = Group.fromCursor(cursor);

        KLog.e("melvenix","消息界面查到数据"+group.groupId);
        TimeUtils.getcurrentTime("消息页面最后加载完成");
        holder.showUnreadCount(group);
        // A pinned group shows a localized title only when the language is "en"; otherwise the
        // group name from the data is shown.
        if (group.isStickFirst()
                && UserPrefs.getSelectLanguageCode().equals("en")) {
            holder.tvName.setText(mAct.getResources().getString(
                    com.melvenix.client.R.string.undo_title));
        } else {
            holder.tvName.setText(group.groupName);
        }

        // 设置合作伙伴标示
        if (group.partnerType == 1) {
            ActivityUtils.setTextViewDrawableLeft(holder.tvName, R.drawable.message_tip_shang);
        } else {
            ActivityUtils.cleanTextViewDrawable(holder.tvName);
        }


        if (group.groupType == 1) {
            holder.loadAvatar(group);
        } else {
            holder.loadAvatar(group, R.drawable.common_img_group);
        }

        PersonDetail pt = group.getSinglePerson();
        // The account-status badge is only updated for single chats. Group rows leave it
        // untouched.
        if (pt != null) {// 单聊
            if (pt.hasOpened == -1) {
                holder.badgeStatusView.setText(mContext.getResources().getString(R.string.canceled));
                holder.badgeStatusView.showAvatarTips1(
                        ((int) mContext.getResources().getDimension(R.dimen.common_member_info_avatar)),
                        ((int) mContext.getResources().getDimension(R.dimen.common_member_info_avatar)));
            } else if (!pt.hasOpened()) {
                holder.badgeStatusView.setText(mContext.getResources().getString(R.string.unactivated));
                holder.badgeStatusView.showAvatarTips1(
                        ((int) mContext.getResources().getDimension(R.dimen.common_member_info_avatar)),
                        ((int) mContext.getResources().getDimension(R.dimen.common_member_info_avatar)));
            } else if (holder.badgeStatusView != null) {
                holder.badgeStatusView.hide();
            }
        }
        holder.setMsgContent(group);

        if (group.isTop() && !group.isInventGroup()) {
            holder.showTopIcon();
        } else {
            holder.hideTopIcon();
        }

        //显示会议中
        if (group.mCallStatus == 1) {
            // Only the group whose id matches the active Agora call shows the "in meeting" text.
            // Other groups with a call status of 1 show only the secondary icon.
            if (Agora.getInstance().getGroupId().equals(group.groupId))//通话的情况下确保只有1条通话记录显示会议中
            {
                holder.showContentLeftIcon(R.drawable.message_img_phone_1);
                holder.showContentLeftTips(holder.context.getResources().getString(R.string.is_metting).toString());
            } else {
                holder.showContentLeftIcon(R.drawable.message_img_phone_2);
            }
        } else {
            holder.hideContentLeftIcon();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.fag_common_item_withavatar, null);
        return view;
    }

    /**
     * This moves the shared cursor, and any negative position returns null. A position past the
     * end is not checked here.
     */
    @Override
    public Object getItem(int position) {
        Group group = null;
        if (position < 0) {
            return group;
        } else {
            mCursor.moveToPosition(position);
            group = Group.fromCursor(mCursor);
        }
        return group;
    }

    /**
     * A recycled view from another layout, identified by its root id, is discarded so that
     * bindView always receives the withavatar layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // recycled views of another layout are not reused
        if (convertView == null || convertView.getId() != R.id.common_item_withavatar) {
            View newView = super.getView(position, null, parent);
            return newView;
        }

        return super.getView(position, convertView, parent);
    }

}
