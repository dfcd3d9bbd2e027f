/*
 * Shows a fixed list of people and reuses rows through a CommonMemberHolder kept as the view's
 * tag. Each row's heading letter is the first character of sortLetter, or "#" when that is empty.
 * A heading shows only for the first person in a run of the same letter. The list must already be
 * sorted by sortLetter for each letter to appear once. The three flags are fixed at construction.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;

import java.util.List;

/**
 * Colleagues in a list (layout common_member_item): with showLetter a letter heading where the
 * sort letter changes, with showDepartment the department (else the job title) under the name,
 * with showCheck a check mark on the left.
 */
public class XTColleagueAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PersonDetail> persons;
    private final boolean showLetter;
    private final boolean showDepartment;
    private final boolean showCheck;

    public XTColleagueAdapter(Activity activity, List<PersonDetail> persons, boolean showLetter, boolean showDepartment,
                              boolean showCheck) {
        this.activity = activity;
        this.persons = persons;
        this.showLetter = showLetter;
        this.showDepartment = showDepartment;
        this.showCheck = showCheck;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonMemberHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.common_member_item, parent, false);
            holder = new CommonMemberHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommonMemberHolder) convertView.getTag();
        }
        PersonDetail p = persons.get(position);
        String letter = TextUtils.isEmpty(p.sortLetter) ? "#" : p.sortLetter.substring(0, 1);
        // Compares only with the previous person, so letters A, A, B show headings at positions 0
        // and 2.
        boolean first = position == 0 || !letter.equals(letterOf(persons.get(position - 1)));
        holder.titleLayout.setVisibility(showLetter && first ? View.VISIBLE : View.GONE);
        // The letter text is set even when the heading is hidden, so a recycled row does not keep
        // an old letter.
        holder.tv_title.setText(letter);
        holder.leftIcon.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.tvName.setText(p.name == null ? "" : p.name);
        holder.tvDepartment.setText(showDepartment ? p.department : p.jobTitle);
        // The business-partner tip is always hidden in this adapter.
        holder.tip_person_businesspartner.setVisibility(View.GONE);
        ImageLoaderUtils.displayImage(activity, p.photoUrl, holder.avatar, R.drawable.common_img_people, false, 90);
        return convertView;
    }

    private static String letterOf(PersonDetail p) {
        return TextUtils.isEmpty(p.sortLetter) ? "#" : p.sortLetter.substring(0, 1);
    }
}
