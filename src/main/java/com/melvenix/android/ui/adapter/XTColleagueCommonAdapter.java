/*
 * Binds colleague records to list rows, each showing an avatar, name, status badge and, depending
 * on two flags, a letter section header and a selection tick. When isNeedAlphabet is set, a header
 * shows the record's stort value, with a few special values mapped to fixed titles. When
 * isShowRightIcon is set, the row shows a tick, drawn when the person's id is selected or the
 * person is in VoiceMeetingIds; otherwise the manager label can show instead. Each bind first
 * resets shared visibility defaults, because rows are recycled. Records whose identity_postion is
 * "5" then turn the row into a plain hint line.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * 我的界面下的同事适配器
 */
public class XTColleagueCommonAdapter extends BaseAdapter {
    /**
     * Passed as the last argument to ImageLoaderUtils.displayImage when the portrait is drawn.
     */
    private final int ROUNDRADIX = 90;
    
    private Context mContext;

    private List<PersonDetail> mPersonDetails;

    /**
     * Compared against personDetail.id to decide whether a row's tick is drawn as selected.
     */
    private List<String> selectedPersonId;

    /**
     * Holds PersonDetail objects, not ids. Membership uses List.contains, so it depends on
     * PersonDetail.equals, and a match both shows the cover and draws the tick.
     */
    private List<PersonDetail> VoiceMeetingIds;

    private boolean isNeedAlphabet = false;

    private boolean isShowRightIcon = false;

    public XTColleagueCommonAdapter(Context context, List<PersonDetail> personDetails, List<String> selectedPersonId, boolean isNeedAlphabet, boolean isShowRightIcon,
                                    List<PersonDetail> VoiceMeetingIds) {
        this.mContext = context;
        this.mPersonDetails = personDetails;
        this.selectedPersonId = selectedPersonId;
        this.isNeedAlphabet = isNeedAlphabet;
        this.isShowRightIcon = isShowRightIcon;
        this.VoiceMeetingIds = VoiceMeetingIds;
    }

    /**
     * Copies into the existing list instead of swapping the reference, so the list given to the
     * constructor is changed in place. The identity check matters: if the two were the same list,
     * clear() would empty it before addAll copied from it, leaving zero rows. No redraw is
     * requested here.
     */
    public void setDataSet(List<PersonDetail> personDetails) {
        if (personDetails == mPersonDetails) {
            return;
        }
        mPersonDetails.clear();
        mPersonDetails.addAll(personDetails);
    }

    /**
     * Takes effect only on rows bound after the change; the caller must notify the adapter to
     * redraw the visible rows.
     */
    public void setNeedAlphabet(boolean isNeedAlphabet) {
        this.isNeedAlphabet = isNeedAlphabet;
    }

    @Override
    public int getCount() {
        return mPersonDetails != null ? mPersonDetails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPersonDetails != null ? mPersonDetails.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PersonDetail personDetail = mPersonDetails.get(position);
        PersonDetailHolder personDetailHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.colleague_list_item_new, null);
            // The BadgeView is attached to the portrait once, here, and recycled rows reuse the
            // same badge through the tag.
            personDetailHolder = new PersonDetailHolder(convertView);
            convertView.setTag(personDetailHolder);
        } else {
            personDetailHolder = (PersonDetailHolder) convertView.getTag();
        }

        setPersonDetailItem(personDetailHolder, personDetail, position);

        return convertView;
    }

    private class PersonDetailHolder {
        private LinearLayout titleLayout;
        private TextView title;
        private ImageView left_icon;
        private ImageView colleague_portrait_icon;
        private View cover;
        private BadgeView badgeStatusView;
        private TextView common_no_data_hint;
        private View no_recent_contact_data_layout;
        private TextView colleague_manage;
        private View common_colleague_rl;
        private TextView colleague_name;
        private ImageView has_opened_icon;
        private ImageView partner_person;
        private ImageView fav_icon;

        public PersonDetailHolder(View convertView) {
            titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
            // The title id comes from the library's R class, not the app's.
            title = (TextView) convertView.findViewById(com.melvenix.lib.R.id.title);
            fav_icon = (ImageView) convertView.findViewById(R.id.fav_icon);
            left_icon = (ImageView) convertView.findViewById(R.id.left_icon);
            colleague_portrait_icon = (ImageView) convertView.findViewById(R.id.colleague_portrait_icon);
            common_colleague_rl = convertView.findViewById(R.id.common_colleague_rl);
            cover = convertView.findViewById(R.id.cover);
            common_no_data_hint = (TextView) convertView.findViewById(R.id.common_no_data_hint);
            no_recent_contact_data_layout = convertView.findViewById(R.id.no_recent_contact_data_layout);
            colleague_manage = (TextView) convertView.findViewById(R.id.colleague_manage);
            colleague_name = (TextView) convertView.findViewById(R.id.colleague_name);
            has_opened_icon = (ImageView) convertView.findViewById(R.id.has_opened_icon);
            partner_person = (ImageView) convertView.findViewById(R.id.partner_person);
            badgeStatusView = new BadgeView(convertView.getContext(), colleague_portrait_icon);
        }
    }

    private void setPersonDetailItem(PersonDetailHolder personDetailHolder, PersonDetail personDetail, int position) {
    	/*合作伙伴的标示**/
    	if (personDetail.partnerType == 1) {
    		personDetailHolder.partner_person.setVisibility(View.VISIBLE);
		} else {
    		personDetailHolder.partner_person.setVisibility(View.GONE);
		}
    	
        // Every bind resets these views to the plain-row state (row shown, empty hint hidden,
        // manager label and favourite icon hidden). A recycled row may have been a hint row or a
        // favourites header, and later steps only switch on what this record needs.
        personDetailHolder.common_colleague_rl.setVisibility(View.VISIBLE);
        personDetailHolder.no_recent_contact_data_layout.setVisibility(View.GONE);
        personDetailHolder.colleague_manage.setVisibility(View.GONE);
        personDetailHolder.fav_icon.setVisibility(View.GONE);
        
        String name = personDetail.name;
        // The photo URL is resized to 180 before loading, and common_img_userpic_normal stands in
        // until it loads.
        String url = ImageLoaderUtils.getResizeUrl(personDetail.photoUrl, 180);
        ImageLoaderUtils.displayImage(mContext, url, personDetailHolder.colleague_portrait_icon, R.drawable.common_img_userpic_normal,
                false,ROUNDRADIX);

        if (isNeedAlphabet) {
            personDetailHolder.title.setVisibility(View.VISIBLE);
            personDetailHolder.title.setText(personDetail.stort);

            // Special stort values replace the raw text. "*" shows the favourites title and icon,
            // "a" shows the recent contacts title, and "b" shows "#". Any other value, for example
            // "K", is shown as is.
            if ("*".equals(personDetail.stort)) {// 添加收藏
                personDetailHolder.title.setText(R.string.collect_contacts);
                personDetailHolder.fav_icon.setVisibility(View.VISIBLE);
            } else if ("a".equals(personDetail.stort)) {// 最近联系人
                personDetailHolder.title.setText(R.string.recente_contacts);
            } else if ("b".equals(personDetail.stort)) {// 做#号处理
                personDetailHolder.title.setText("#");
            }

            // 拼音首字母展示
            personDetailHolder.titleLayout.setVisibility(View.VISIBLE);
            // Position 0 always shows its header. Later rows show it only when isFirstAlphabet is
            // set, so in rows K, K, L only the first K and the L carry a header.
            if (position == 0) {
                personDetailHolder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                personDetailHolder.titleLayout.setVisibility(personDetail.isFirstAlphabet ? View.VISIBLE : View.GONE);
            }

        } else {
            personDetailHolder.titleLayout.setVisibility(View.GONE);
        }

        if (isShowRightIcon) {
            personDetailHolder.left_icon.setVisibility(View.VISIBLE);
            // When VoiceMeetingIds is null, the cover's visibility is left as the row already had
            // it.
            if (VoiceMeetingIds != null) {
                if (VoiceMeetingIds.contains(personDetail)) {
                    personDetailHolder.cover.setVisibility(View.VISIBLE);
                } else {
                    personDetailHolder.cover.setVisibility(View.GONE);
                }
            }

            if ((selectedPersonId != null && selectedPersonId.contains(personDetail.id)) || (VoiceMeetingIds != null && VoiceMeetingIds.contains(personDetail))) {
                personDetailHolder.left_icon.setImageResource(R.drawable.file_img_tick_down);
            } else {
                personDetailHolder.left_icon.setImageResource(R.drawable.file_img_tick_normal);
            }
        } else {
        	// Without selection mode, manager == 1 shows the manager label and the tick icon is
        	// hidden.
        	if (personDetail.manager == 1) {
                personDetailHolder.colleague_manage.setVisibility(View.VISIBLE);
            } else {
                personDetailHolder.colleague_manage.setVisibility(View.GONE);
    		}
        	personDetailHolder.left_icon.setVisibility(View.GONE);
        }

        // A name that is empty or is the literal text "null" is shown as blank; otherwise the name
        // is trimmed, so "  Li " shows as "Li".
        if (StringUtils.hasText(name) && !"null".equals(name)) {
            personDetailHolder.colleague_name.setText(name.trim());
        } else {
            personDetailHolder.colleague_name.setText("");
        }
        // hasOpened == -1 is tested first, so it shows the canceled label rather than the
        // unactivated one. Both badges use the xt_header_shadow dimension for both size arguments.
        // Opened people have their badge hidden.
        if (personDetail.hasOpened == -1) {
            personDetailHolder.badgeStatusView.setText(mContext.getResources().getString(R.string.canceled));
            personDetailHolder.badgeStatusView.showAvatarTips1(
                    (int) mContext.getResources().getDimension(R.dimen.xt_header_shadow),
                    (int) mContext.getResources().getDimension(R.dimen.xt_header_shadow));
        } else if (!personDetail.hasOpened()) {
            personDetailHolder.badgeStatusView.setText(mContext.getResources().getString(R.string.unactivated));
            personDetailHolder.badgeStatusView.showAvatarTips1(
                    (int) mContext.getResources().getDimension(R.dimen.xt_header_shadow),
                    (int) mContext.getResources().getDimension(R.dimen.xt_header_shadow));
        } else if (personDetailHolder.badgeStatusView != null) {
            personDetailHolder.badgeStatusView.hide();
        }

        // Runs last so it overrides the defaults set above: the normal row is hidden and the
        // person's name is shown as clickable hint text instead.
        if ("5".equals(personDetail.identity_postion)) {
            personDetailHolder.common_colleague_rl.setVisibility(View.GONE);
            personDetailHolder.no_recent_contact_data_layout.setVisibility(View.VISIBLE);
            personDetailHolder.common_no_data_hint.setText(personDetail.name);
            personDetailHolder.common_no_data_hint.setClickable(true);
        }

    }

}
