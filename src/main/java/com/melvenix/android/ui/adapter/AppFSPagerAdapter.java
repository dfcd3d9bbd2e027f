/*
 * Feeds a ViewPager with one fragment per row of a category list, and builds a tab view per page
 * with the row's name, a to-do badge and a selection underline. Pages are shown and hidden rather
 * than detached: instantiateItem records each page's fragment tag and shows the fragment,
 * destroyItem hides it, and getItemPosition reports every page as changed. setNewFragments uses
 * the recorded tags to remove all existing page fragments before swapping in the new rows, so the
 * pager rebuilds from the new list.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.ui.fragment.HomePageFragment1;
import com.melvenix.android.ui.model.SortedTypeApps;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

public class AppFSPagerAdapter extends FragmentPagerAdapter {

    /**
     * Current page rows; each row supplies both the fragment for its page and its title text, and
     * setNewFragments replaces the whole list.
     */
    private List<SortedTypeApps.RowsBean> list = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Tags of every page fragment created since the last reset; setNewFragments removes those
     * fragments and then empties this list.
     */
    private List<String> tags;
    private Activity mContext;

    public AppFSPagerAdapter(FragmentManager fm, Activity context) {
        super(fm);
        fragmentManager = fm;
        mContext = context;
        tags = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return list.get(arg0).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list == null ? "" : list.get(position).getSysName();
    }

    public View getTabView(int i, TabLayout.Tab tab) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.apptab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.apptab_text);
        TextView tv_todo_number = (TextView) view.findViewById(R.id.tv_todo_number);
        View v_underline = view.findViewById(R.id.v_underline);
        textView.setText(list.get(i).getSysName());

        // Counts above zero show the badge and are also pushed to HomePageFragment1. Counts below
        // 99 show as the number, anything else as "99+": 5 shows "5", while 99 and 150 both show
        // "99+".
        if (list.get(i).getCount() > 0) {//待办数为0隐藏

            HomePageFragment1.setUndoSumCont(list.get(i).getCount());

            tv_todo_number.setVisibility(View.VISIBLE);
            if (list.get(i).getCount() < 99) {
                tv_todo_number.setText("" + list.get(i).getCount());
            } else {
                tv_todo_number.setText("99+");
            }
        } else {
            tv_todo_number.setVisibility(View.GONE);
        }

        textView.setTextColor(tab.isSelected() ? mContext.getResources().getColor(R.color.bg2) : mContext.getResources().getColor(R.color.color46));
        // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected tabs
        // lay out at the same height.
        v_underline.setVisibility(tab.isSelected() ? View.VISIBLE : View.INVISIBLE);

        return view;

    }

    public void setNewFragments(List<SortedTypeApps.RowsBean> fragments) {

        if (this.fragmentManager != null && !ActivityUtils.isActivityFinishing(mContext)) {
            if (tags != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                for (int i = 0; i < tags.size(); i++) {
                    Fragment fragment = fragmentManager.findFragmentByTag(tags.get(i));
                    if (!TextUtils.isEmpty(tags.get(i)) && fragment != null) {
                        fragmentTransaction.remove(fragment);
                    }
                }
                try {
                    fragmentTransaction.commitAllowingStateLoss();
                    // The removals must run now: the superclass's instantiateItem looks up a
                    // fragment by the same tag and would reattach the old fragment instead of
                    // asking getItem for the new one.
                    fragmentManager.executePendingTransactions();
                } catch (Exception e) {

                }


                tags.clear();
            }

            list = fragments;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the same tag format the superclass gives its fragments; getItemId is not
        // overridden, so it is the position, and page 2 in container X gets
        // "android:switcher:X:2".
        String tag = makeFragmentName(container.getId(), getItemId(position));
        tags.add(tag);
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An explicit show is needed because destroyItem hides fragments instead of detaching
        // them, so a reattached page would otherwise stay hidden.
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The position can lie past the end of the list after setNewFragments shrank it, so such
        // pages are skipped.
        if (position < list.size()) {
            Fragment fragment = list.get(position).getFragment();
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

    }

    @Override
    public int getItemPosition(Object object) {

        // Every page counts as changed, so a data-set change makes the pager destroy and
        // re-instantiate all pages instead of keeping stale fragments.
        return POSITION_NONE;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
        }
    }

}
