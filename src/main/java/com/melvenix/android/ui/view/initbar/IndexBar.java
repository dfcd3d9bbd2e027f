/*
 * setmSourceDatas does the work in place. It builds each entry's upper-case pinyin, tags the entry
 * with its first letter or #, sorts the caller's list, and rebuilds the letter list when only real
 * letters are wanted. onTouchEvent maps the finger's height to a letter and scrolls the layout
 * manager to the first entry with that tag, so the list shown must be this same sorted list for
 * the positions to match.
 */
package com.melvenix.android.ui.view.initbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The A-Z# side bar of a list. Given the list's entries it files each under the first letter of
 * its target's pinyin and sorts them; touching a letter shows it in the hint view and scrolls the
 * list to the first entry filed under it.
 */
public class IndexBar extends View {

    private static final String[] ALL = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private List<String> indexes = new ArrayList<String>(Arrays.asList(ALL));
    private boolean needRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView view) {
        mPressedShowTextView = view;
        return this;
    }

    /** true: show only the letters that entries are filed under; false: all of A-Z#. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        // Read only inside setmSourceDatas, so it must be set before the data to have any effect.
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        mSourceDatas = datas;
        for (BaseIndexPinyinBean bean : datas) {
            String target = bean.getTarget() == null ? "" : bean.getTarget();
            StringBuilder py = new StringBuilder();
            for (int i = 0; i < target.length(); i++) {
                // Each character is converted on its own and the results are joined, so the sort
                // key is the whole target in upper-case pinyin.
                py.append(PinyinUtils.getPinyin(target.substring(i, i + 1)).toUpperCase());
            }
            bean.setPyCity(py.toString());
            String first = py.length() > 0 ? py.substring(0, 1) : "#";
            // A first character that is not A to Z, or an empty target, files the entry under #.
            bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
        }
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                boolean aOther = "#".equals(a.getBaseIndexTag());
                boolean bOther = "#".equals(b.getBaseIndexTag());
                if (aOther != bOther) {
                    // Entries under # go after all lettered ones; the rest sort by their pinyin
                    // string.
                    return aOther ? 1 : -1;
                }
                return a.getPyCity().compareTo(b.getPyCity());
            }
        });
        if (needRealIndex) {
            indexes = new ArrayList<String>();
            for (BaseIndexPinyinBean bean : datas) {
                // Tags are added in sorted order, so the bar lists the real letters alphabetically
                // with # last.
                if (!indexes.contains(bean.getBaseIndexTag())) {
                    indexes.add(bean.getBaseIndexTag());
                }
            }
        }
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the height and is drawn centred in it. Subtracting
        // half of ascent plus descent centres the text vertically on the slice's middle.
        float cell = (float) getHeight() / indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            canvas.drawText(indexes.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return false;
        }
        // With 27 letters on a 540 px bar, a touch at y = 100 gives 100 / 540 × 27 = 5.0, which is
        // the letter F. Touches above or below the bar are clamped to the first or last letter.
        int i = (int) (event.getY() / getHeight() * indexes.size());
        i = Math.max(0, Math.min(indexes.size() - 1, i));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                String index = indexes.get(i);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(index);
                }
                scrollTo(index);
                return true;
            default:
                // Lifting or cancelling hides the hint view, and the touch is still consumed.
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void scrollTo(String index) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int p = 0; p < mSourceDatas.size(); p++) {
            // Scrolls to the first entry with that tag and puts it at the top. A letter that no
            // entry has, which can happen when all letters are shown, leaves the list where it is.
            if (index.equals(mSourceDatas.get(p).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(p, 0);
                return;
            }
        }
    }
}
