/*
 * A FrameLayout holding a ViewPager with a row of dots at its bottom right. setData replaces the
 * pages and builds one dot per real page. It then shows the first real page without animation and
 * restarts the timer. The page listener maps pager positions to dot indexes and, in cycle mode,
 * sends the copies at either end to the page they copy. The wheel runnable reposts itself on the
 * main-thread handler until setData or detaching removes it. Cycle mode takes effect only with at
 * least three views.
 */
package com.melvenix.android.ui.bannerviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's banner: a ViewPager with dots. In cycle mode the given views start with a copy
 * of the last page and end with a copy of the first, and landing on a copy jumps to the page it
 * copies; in wheel mode the pages turn by themselves every given number of milliseconds.
 */
public class CycleViewPager extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> views = new ArrayList<View>();
    /**
     * In dp and read by setData when it builds the dots, so it must be set before setData.
     */
    private int indicatorSpace = 4;
    private boolean isCycle;
    private int time;
    /**
     * Advances one page and wraps from the last view to view 0. In cycle mode, landing on a copy
     * then triggers the jump in onPageSelected.
     */
    private final Runnable wheel = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 < views.size() ? viewPager.getCurrentItem() + 1 : 0);
            }
            // Reposts even with one page or none, so the timer keeps running until it is removed.
            handler.postDelayed(this, time);
        }
    };

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, dp(10), dp(8));
        addView(indicators, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int last = views.size() - 1;
                // With views [C', A, B, C, A'], last is 4: landing on 0 jumps to 3, and landing on
                // 4 jumps to 1.
                if (isCycle && last >= 2 && (position == 0 || position == last)) {
                    final int real = position == 0 ? last - 1 : 1;
                    // Posted rather than done at once, so the jump runs after the current page
                    // change finishes.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(real, false);
                        }
                    });
                    // No dot update here, because the jump fires onPageSelected again with the
                    // real position.
                    return;
                }
                // Subtracts the leading copy, so pager position 2 maps to dot 1.
                selectIndicator(isCycle && last >= 2 ? position - 1 : position);
            }
        });
    }

    /** Space between the dots, in dp. */
    public void setIndicatorsSpace(int space) {
        indicatorSpace = space;
    }

    public ViewPager getInnerViewPager() {
        return viewPager;
    }

    public void setData(List<View> list, boolean isCycle, boolean isWheel, int time) {
        this.isCycle = isCycle;
        this.time = time;
        views.clear();
        views.addAll(list);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = views.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Five views in cycle mode give three dots, and fewer than three views show a dot for
        // every view.
        int pages = isCycle && views.size() >= 3 ? views.size() - 2 : views.size();
        indicators.removeAllViews();
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.banner_indicator);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = i == 0 ? 0 : dp(indicatorSpace);
            indicators.addView(dot, lp);
        }
        // In cycle mode, view 1 is the first real page, since view 0 is a copy.
        viewPager.setCurrentItem(isCycle && views.size() >= 3 ? 1 : 0, false);
        // The first dot is selected directly rather than left to the page listener.
        selectIndicator(0);
        // Cancels the timer from an earlier setData, so repeated calls do not stack timers and
        // turn pages faster.
        handler.removeCallbacks(wheel);
        // A time of 0 or less disables turning even when isWheel is true.
        if (isWheel && time > 0) {
            handler.postDelayed(wheel, time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting once the view leaves the window.
        handler.removeCallbacks(wheel);
        super.onDetachedFromWindow();
    }

    private void selectIndicator(int index) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // The chosen dot is opaque and the others are at 40% alpha, so an index out of range
            // leaves all of them dimmed.
            indicators.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, so 6 dp at density 2.75 gives 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
