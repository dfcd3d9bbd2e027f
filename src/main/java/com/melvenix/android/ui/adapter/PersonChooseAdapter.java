/*
 * Binds a list of PersonDetail rows to a selectable member list, showing avatar, name, job title,
 * a partner tip, a status badge and a check icon that is checked when the row is in the selected
 * list. getView inflates or reuses a row and fills its content through displayViewLayout. It then
 * sets letter headers and dividers by comparing each row's sortLetter with its neighbours. Last,
 * it settles the left icon's visibility through a chain of rules in which later rules overwrite
 * earlier ones. The SectionIndexer methods map the letters A–Z and '#' to row positions. The
 * groupId constructor may start a concurrent task whose success redraws the list.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.HashMap;
import java.util.List;

public class PersonChooseAdapter extends BaseAdapter implements SectionIndexer{

	private Context mContext;

	/**
	 * The index of a character here is the section index used by getSections and
	 * getPositionForSection, with '#' as the last section.
	 */
	private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	// 原始数据集合
	private List<PersonDetail> originalDatas;
	// 已经选择的集合
	private List<PersonDetail> selectedPersons;

	/**
	 * 是否是有标题的ListView
	 */
	private boolean isDividerListView = false;
	/**
	 * 是否隐藏左边的Icon
	 */
	private boolean isHideLeftBtn = false;

    /**
     * Keyed by wbUserId; isShowExtFlat is true only once a non-null map has been set, and
     * isExtFlat needs that map because it dereferences it.
     */
    HashMap<String, String> innerFlagMaps = null;
    private String groupId = null;
    /**
     * Holds the id returned by TaskManager, and stays -1 unless checkExtFlag actually started a
     * task.
     */
    private int mCheckExtTaskId = -1;
    /**
     * 是否显示删除按钮
     */
    private boolean showDeleteBtn = false;

	/**
	 * Compared with "2" and "3" in getView; the empty default matches neither, so no icon is
	 * hidden by this rule.
	 */
	private String pType = "";

	private boolean isFromCheckIn=false;

	private boolean isDataFromOrg=false;

	/**
	 * The lists are stored by reference, so later changes the caller makes to them show after
	 * notifyDataSetChanged.
	 */
	public PersonChooseAdapter(Context context, List<PersonDetail> dataList , List<PersonDetail> selectedPersons) {
		mContext = context;
		this.originalDatas = dataList;
		this.selectedPersons = selectedPersons;
	}
	/**
	 * Also runs checkExtFlag, which returns early unless groupId names a cached group whose
	 * isExtGroup is true.
	 */
	public PersonChooseAdapter(Context context, List<PersonDetail> dataList , List<PersonDetail> selectedPersons, String groupId) {
		mContext = context;
		this.originalDatas = dataList;
		this.selectedPersons = selectedPersons;
		this.groupId = groupId;
        checkExtFlag(groupId);
	}

    public void setInnerFlagMaps(HashMap<String, String> maps) {
        innerFlagMaps = maps;
    }

    private boolean isShowExtFlat() {
        return innerFlagMaps != null;
    }

    /**
     * A non-null id that has no entry in the map counts as flagged; a null id never does.
     */
    private boolean isExtFlat(String wbUserId) {
        if (wbUserId != null && innerFlagMaps.get(wbUserId) == null) {
            return true;
        }

        return false;
    }


	/**
	 * A null argument is ignored, so pType is never null.
	 */
	public void setpType(String pType) {
		if (pType != null) {
			this.pType = pType;
		}
	}

	/**
	 * 是否是考勤
	 * @return
	 */
	public boolean isFromCheckIn() {
		return isFromCheckIn;
	}

	public void setFromCheckIn(boolean isFromCheckIn) {
		this.isFromCheckIn = isFromCheckIn;
	}

	public boolean isDataFromOrg() {
		return isDataFromOrg;
	}

	public void setDataFromOrg(boolean dataFromOrg) {
		isDataFromOrg = dataFromOrg;
	}

	public void setIsHideLeftBtn(boolean isHideLeftBtn) {
		this.isHideLeftBtn = isHideLeftBtn;
	}

	public void setIsDividerListView(boolean isDividerListView) {
		this.isDividerListView = isDividerListView;
	}

	public void setShowDeleteBtn(boolean showDeleteBtn) {
		this.showDeleteBtn = showDeleteBtn;
	}

	/**
	 * The current selection list keeps its identity and only its contents are replaced, so it must
	 * be non-null and mutable; when the same list is passed, clear is skipped because clearing it
	 * would also empty the source before addAll.
	 */
	public void setDatas(List<PersonDetail> datas,  List<PersonDetail> selectedPersons) {
		originalDatas = datas;
		if (this.selectedPersons != selectedPersons) {
			this.selectedPersons.clear();
			this.selectedPersons.addAll(selectedPersons);
		}
	}

	/**
	 * The selection is left as it is, and the caller must call notifyDataSetChanged to redraw.
	 */
	public void setOriginalDatas(List<PersonDetail> datas) {
		originalDatas = datas;
	}

	@Override
	public int getCount() {
		return originalDatas != null ? originalDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return originalDatas != null ? originalDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PersonChooseHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_member_item, null);
			holder = new PersonChooseHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PersonChooseHolder) convertView.getTag();
		}
		// Content is filled first because the visibility rules below may override the left icon
		// state set there.
		displayViewLayout(holder, originalDatas.get(position));

		if (isDividerListView) {// 如果有标题的情况
			if (originalDatas.size() > 0) {
				// With a single row, that row shows its header and no divider.
				if (originalDatas.size() == 1) {
					holder.memberHolder.titleLayout.setVisibility(View.VISIBLE);
					holder.memberHolder.tv_title.setText(originalDatas.get(position).sortLetter);
					holder.memberHolder.iv_listview_divider.setVisibility(View.GONE);
				} else {
					// Example with letters A, A, B: row 0 shows header A and a divider (next is
					// A), row 1 hides its header and divider (next is B), and row 2 shows header B
					// and, as the last row, no divider.
					if (position == 0) {
						// 第一个一定显示标题
						holder.memberHolder.titleLayout.setVisibility(View.VISIBLE);
						holder.memberHolder.tv_title.setText(originalDatas.get(position).sortLetter);
					// 和下一个字母不同时不显示分割线
					if(!originalDatas.get(position).sortLetter.equals(originalDatas.get(position+1).sortLetter)){
						holder.memberHolder.iv_listview_divider.setVisibility(View.GONE);
					}else{
						holder.memberHolder.iv_listview_divider.setVisibility(View.VISIBLE);
					}
					}else if(position >=1 && position < originalDatas.size()-1){
						//和上一个项目相比较字母一样就不用显示标题
						if(!originalDatas.get(position).sortLetter.equals(originalDatas.get(position-1).sortLetter)){
							holder.memberHolder.titleLayout.setVisibility(View.VISIBLE);
							holder.memberHolder.tv_title.setText(originalDatas.get(position).sortLetter);
						}else{
							holder.memberHolder.titleLayout.setVisibility(View.GONE);
						}
						// 和下一个字母不同时不显示分割线
						if(!originalDatas.get(position).sortLetter.equals(originalDatas.get(position+1).sortLetter)){
							holder.memberHolder.iv_listview_divider.setVisibility(View.GONE);
						}else{
							holder.memberHolder.iv_listview_divider.setVisibility(View.VISIBLE);
						}
					}else if(position == originalDatas.size()-1){
						// 最后一项：字母和上一个不同时显示标题，且不显示分割线
						if(!originalDatas.get(position).sortLetter.equals(originalDatas.get(position-1).sortLetter)){
							// The last row gets a header only when its letter differs from the
							// previous row, and never gets a divider.
							holder.memberHolder.titleLayout.setVisibility(View.VISIBLE);
							holder.memberHolder.tv_title.setText(originalDatas.get(position).sortLetter);
						}else{
							holder.memberHolder.titleLayout.setVisibility(View.GONE);
						}
						holder.memberHolder.iv_listview_divider.setVisibility(View.GONE);
					}
				}
			} else { // 数据集合为空的时候
				holder.memberHolder.titleLayout.setVisibility(View.GONE);
				holder.memberHolder.iv_listview_divider.setVisibility(View.GONE);
			}
		} else {// 如果是不带标题的ListView
			// Without headers every row shows a divider, indented on the left by the
			// list_divider_padding_left_49dp dimension.
			holder.memberHolder.titleLayout.setVisibility(View.GONE);
			holder.memberHolder.iv_listview_divider.setVisibility(View.VISIBLE);
			holder.memberHolder.iv_listview_divider.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.list_divider_padding_left_49dp), 0, 0, 0);
		}

		if (isHideLeftBtn) {
			holder.memberHolder.leftIcon.setVisibility(View.GONE);
		} else {
            // A hasOpened value of -1 makes the icon INVISIBLE rather than GONE, so the row keeps
            // its space and stays aligned with the others.
            if (originalDatas.get(position) != null && originalDatas.get(position).hasOpened == -1) {
                holder.memberHolder.leftIcon.setVisibility(View.INVISIBLE);
            }else {
                holder.memberHolder.leftIcon.setVisibility(View.VISIBLE);
            }
		}

		/** 外部联系人具有指定功能 **/
        if (originalDatas.get(position).partnerType == 1) {
            // partnerType 1 with pType "2", or partnerType 0 with pType "3", hides the icon; this
            // runs even when isHideLeftBtn is set, and turns GONE into INVISIBLE.
            if (pType != null && pType.equals("2")) {
                holder.memberHolder.leftIcon.setVisibility(View.INVISIBLE);
            }
        } else if (originalDatas.get(position).partnerType == 0) {
            if (pType != null && pType.equals("3")) {
                holder.memberHolder.leftIcon.setVisibility(View.INVISIBLE);
            }
        }
		/**考勤指定人***/
		if(isFromCheckIn){
			// When isFromCheckIn is set, this rule overrides every earlier one, including
			// isHideLeftBtn and hasOpened. A partner row or a blank wbUserId hides the icon. Rows
			// not from the organisation also need a defaultPhone, and every other row shows the
			// icon.
			if(isDataFromOrg){
				if(originalDatas.get(position).partnerType==1 || StringUtils.isBlank(originalDatas.get(position).wbUserId)){
					holder.memberHolder.leftIcon.setVisibility(View.INVISIBLE);
				}else{
					holder.memberHolder.leftIcon.setVisibility(View.VISIBLE);
				}
			}else{
				if(originalDatas.get(position).partnerType==1 ||
						com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(originalDatas.get(position).defaultPhone) ||
						StringUtils.isBlank(originalDatas.get(position).wbUserId)){
					holder.memberHolder.leftIcon.setVisibility(View.INVISIBLE);
				}else{
					holder.memberHolder.leftIcon.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

	private void displayViewLayout(PersonChooseHolder mHolder, PersonDetail person) {
        // The right icon is hidden on every bind before the person is checked, so recycled rows
        // never keep it.
        mHolder.memberHolder.rightIcon.setVisibility(View.GONE);
		if (person != null) {
			String name = person.name;
			String jobTitle = person.jobTitle;
			String photoUrl = person.photoUrl;

            // The photo URL is rewritten through getResizeUrl with 180 before loading, and
            // common_img_people is the placeholder.
            photoUrl = ImageLoaderUtils.getResizeUrl(photoUrl, 180);
            ImageLoaderUtils.displayImage(mContext,photoUrl,mHolder.memberHolder.avatar, R.drawable.common_img_people,false,90);

			// A blank name, or the literal text "null", shows an empty name.
			if (!StringUtils.hasText(name) || "null".equals(name)) {
				mHolder.memberHolder.tvName.setText("");
			} else {
				mHolder.memberHolder.tvName.setText(name);
			}


			// A blank or "null" job title hides the field entirely instead of leaving an empty
			// gap.
			if (!StringUtils.hasText(jobTitle) || "null".equals(jobTitle)) {
				mHolder.memberHolder.tvDepartment.setText("");
				mHolder.memberHolder.tvDepartment.setVisibility(View.GONE);
			} else {
				mHolder.memberHolder.tvDepartment.setVisibility(View.VISIBLE);
				mHolder.memberHolder.tvDepartment.setText(jobTitle);
			}

			// List.contains matches by PersonDetail.equals, so a selected entry counts only if it
			// is equal to this row's object.
			if (selectedPersons != null && selectedPersons.contains(person)) {
				mHolder.memberHolder.leftIcon.setImageResource(R.drawable.common_select_check);
			} else {
				mHolder.memberHolder.leftIcon.setImageResource(R.drawable.common_select_uncheck);
			}

			if (person.partnerType == 1) {
				mHolder.memberHolder.tip_person_businesspartner.setVisibility(View.VISIBLE);
			} else {
				mHolder.memberHolder.tip_person_businesspartner.setVisibility(View.GONE);
			}

			if (person != null) {
                // A value of -1 shows the canceled badge and hides the icon, and the return skips
                // the VISIBLE reset at the end.
                if (person.hasOpened == -1) {
                    mHolder.memberHolder.badgeStatusView.setText(mContext.getResources().getString(R.string.canceled));

                    mHolder.memberHolder.badgeStatusView.showAvatarTips1((int) mContext.getResources().getDimension(R.dimen.common_member_info_avatar), (int) mContext.getResources().getDimension(R.dimen.common_member_info_avatar));
                    mHolder.memberHolder.leftIcon.setVisibility(View.INVISIBLE);

                    return;
                }
				// A person not yet opened gets the unactivated badge, while an opened one has its
				// badge hidden.
				if (!person.hasOpened()) {
					mHolder.memberHolder.badgeStatusView.setText(mContext.getResources().getString(R.string.unactivated));

                    mHolder.memberHolder.badgeStatusView.showAvatarTips1((int) mContext.getResources().getDimension(R.dimen.common_member_info_avatar), (int) mContext.getResources().getDimension(R.dimen.common_member_info_avatar));
				} else {
					if (mHolder.memberHolder.badgeStatusView != null) {
                        mHolder.memberHolder.badgeStatusView.hide();
                    }
				}
                // The icon is reset to VISIBLE because a recycled row may still be INVISIBLE from
                // an earlier canceled person.
                mHolder.memberHolder.leftIcon.setVisibility(View.VISIBLE);
			}
		}
	}


    public class PersonChooseHolder {

        private CommonMemberHolder memberHolder;

        public PersonChooseHolder(View view) {
            memberHolder = new CommonMemberHolder(view);
        }
    }

	@Override
	public Object[] getSections() {
		// A new array of one-character strings is built on each call, in the order of mSections.
		String[] strs = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++) {
			strs[i] = String.valueOf(mSections.charAt(i));
		}
		return strs;
	}

	// 排序时就是根据字母排的，所以下面这个返回值就可以返回字母对应的 index
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Searches from the requested letter downward, and for each letter returns the first row
		// whose first character is at or beyond it. For example, with rows A, B, D and section 'C'
		// (index 2), rows A and B fail, and match('D','C') returns row 2. It returns -1 when no
		// row qualifies.
		for (int i = sectionIndex; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				final PersonDetail p = originalDatas.get(j);
				// Rows whose sortLetter equals the manager string are skipped, so they never
				// become a jump target.
				if(AndroidUtils.s(R.string.manager).equals(p.sortLetter)){// 需要将字符和词典中的进行比较的时候，词典中还有一直是管理员的情况，这样就需要去除
					continue;
				}
				// '#' needs an exact match, because a greater-or-equal test would match almost any
				// letter.
				if (mSections.charAt(i) == '#') {
					if (p.sortLetter.charAt(0) == mSections.charAt(i))
						return j;
				}else{
					if (match(p.sortLetter.charAt(0), mSections.charAt(i))) {
						return j;
					}
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	// 字母不小于关键字即视为匹配
	public static boolean match(char str, char keyword) {
		// Compares raw char codes, so a lowercase letter counts as beyond every uppercase one.
		if (str >= keyword) {
			return true;
		}

		return false;
	}

	// region --------------- 添加外部联系人的标识 -----------------
	private void checkExtFlag(String groupId) {
		if (StringUtils.isStickBlank(groupId)) {
			return;
		}
		Group group = Cache.loadGroup(groupId);
		if (group == null || !group.isExtGroup()) {
			return;
		}
		// The task is started with null input, and its success callback triggers a redraw of this
		// adapter.
		mCheckExtTaskId = TaskManager.runInConcurrentTaskManager(null,
				new TaskManager.TaskRunnable<String>() {
					@Override
					public void run(String data) throws AbsException {
					}

					@Override
					public void fail(String data, AbsException exception) {
					}

					@Override
					public void success(String data) {
						PersonChooseAdapter.this.notifyDataSetChanged();
					}
				});
	}
	// endregion
}
