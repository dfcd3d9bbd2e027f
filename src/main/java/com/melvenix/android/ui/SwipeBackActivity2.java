/*
 * Gives titled screens a shared base. Once a layout is set, initActionBar finds the TitleBar,
 * installs it as the support action bar and runs the overridable initTitleBar hook. Every touch
 * passes first through a lazily built gesture detector, which calls onBackPressed on a fast
 * rightward fling from the left edge, and then goes on to the views as usual. changeFragment and
 * addFragmentThenHide keep the fragments of one container added and switch between them by hiding
 * and showing.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;

/**
 * Base of the screens with a TitleBar (id titlebar in their layout): initActionBar takes it as the
 * action bar and calls initTitleBar; a swipe to the right from the left edge goes back unless
 * switched off; fragment helpers for screens that switch fragments in one container.
 */
public class SwipeBackActivity2 extends AppCompatActivity {

    protected TitleBar mTitleBar;
    private boolean swipeBackEnable = true;
    /**
     * Built on the first touch while swipe-back is on, so screens that turn it off in onCreate
     * never create one.
     */
    private GestureDetector swipeDetector;

    /** Finds the activity's TitleBar, makes it the action bar and sets it up. */
    protected void initActionBar(Activity activity) {
        mTitleBar = (TitleBar) activity.findViewById(R.id.titlebar);
        // Layouts without a TitleBar are allowed: mTitleBar stays null and initTitleBar is not
        // called.
        if (mTitleBar != null) {
            setSupportActionBar(mTitleBar);
            initTitleBar();
        }
    }

    /** Default set-up: the left button goes back. Screens add their own title and buttons. */
    protected void initTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            if (swipeDetector == null) {
                // 24 dp in pixels: at density 3.0 the edge strip is 72 px wide.
                final float edge = getResources().getDisplayMetrics().density * 24;
                swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        // The fling must start inside the edge strip, travel more than three times
                        // as far sideways as vertically, and move right faster than 1000 px/s.
                        // From x=40 to x=400 with 60 px of vertical drift gives 360 > 180, so a
                        // fast enough fling goes back. e1 can be null when the down event was not
                        // seen.
                        if (e1 != null && e1.getX() < edge && e2.getX() - e1.getX() > 3 * Math.abs(e2.getY() - e1.getY())
                                && vx > 1000) {
                            onBackPressed();
                            return true;
                        }
                        return false;
                    }
                });
            }
            swipeDetector.onTouchEvent(ev);
        }
        // The event reaches the views whether or not a fling matched.
        return super.dispatchTouchEvent(ev);
    }

    public Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Hides the shown fragment and shows the new one, adding it under tag if it is not added yet. */
    public void changeFragment(int containerId, Fragment from, Fragment to, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A null from hides nothing, and passing the same fragment as from and to only shows it.
        if (from != null && from != to) {
            ft.hide(from);
        }
        if (to.isAdded()) {
            ft.show(to);
        } else {
            // Added fragments are only hidden, never removed, so their views and state survive
            // switches.
            ft.add(containerId, to, tag);
        }
        // commitAllowingStateLoss lets the switch run after state is saved, at the cost that the
        // switch may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    /** Adds a fragment under tag without showing it. */
    public void addFragmentThenHide(int containerId, Fragment fragment, String tag) {
        // Added already hidden, so a later changeFragment to it takes the show branch.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).hide(fragment)
                .commitAllowingStateLoss();
    }

    /** Screens wire their views' listeners here (after their views are found). */
    protected void initListener() {
    }
}
