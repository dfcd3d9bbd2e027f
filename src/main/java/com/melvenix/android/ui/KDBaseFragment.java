/*
 * Keeps a reference to the host activity and a hidden flag, both updated by the fragment lifecycle
 * and by the home window's show calls. The repeat and double-tap hooks do nothing and
 * getPullToRefreshLayout answers null for tabs that don't override them.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.melvenix.android.pulltorefresh.PullToRefreshLayout;

/**
 * Base of the home window's tabs. The home window calls onShowInParentActivity when a tab is
 * shown, onShowRepeat when its tab is tapped again and onShowDoubleClick on a double tap.
 */
public class KDBaseFragment extends Fragment {

    protected Activity mActivity;
    /** True while the fragment is hidden by its activity. */
    protected boolean isOnHidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context is not an Activity, mActivity keeps its old value;
        // onShowInParentActivity can set it later.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isOnHidden = hidden;
    }

    public void onShowInParentActivity(Activity activity) {
        mActivity = activity;
        // A show through the home window clears the hidden flag even if onHiddenChanged has not
        // run.
        isOnHidden = false;
    }

    public void onShowRepeat(Activity activity) {
    }

    public void onShowDoubleClick(Activity activity) {
    }

    /** The tab's pull-to-refresh layout, or null when it has none. */
    public PullToRefreshLayout getPullToRefreshLayout() {
        return null;
    }
}
