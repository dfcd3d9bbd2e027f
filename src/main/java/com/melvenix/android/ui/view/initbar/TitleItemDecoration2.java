/*
 * Reserves a strip above each row whose index tag differs from the previous row's tag, and paints
 * that tag in the strip. getItemOffsets pushes such rows down by titleHeight, and onDraw fills the
 * gap above each visible child. Both ask isFirstOfTag against mDatas. That list is the adapter's
 * own and is read live, so it must stay in adapter order and match the adapter's positions.
 */
package com.melvenix.android.ui.view.initbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/** Draws a letter heading above the first row of each index letter in a RecyclerView. */
public class TitleItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * The list is held by reference. Whatever the adapter changes shows up on the next layout
     * pass.
     */
    private final List<? extends BaseIndexTagBean> mDatas;
    private final int titleHeight;
    private final Paint bg = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleItemDecoration2(Context context, List<? extends BaseIndexTagBean> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // 28 dp in pixels; at density 2.0 the strip is 56 px tall. The offset and the painted band
        // both use this one value, so they always line up.
        titleHeight = (int) (28 * density);
        bg.setColor(0xFFF2F2F2);
        text.setColor(0xFF666666);
        text.setTextSize(14 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Only the top offset is set. Rows that are not first of a tag get a zero rect, so a
        // recycled view loses the strip it had before.
        outRect.set(0, isFirstOfTag(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (isFirstOfTag(position)) {
                // The band fills the offset area, from the child's top minus titleHeight down to
                // the child's top.
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - titleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, bg);
                // The text is inset half the strip height from the left. The baseline is the
                // strip's middle minus half of (ascent + descent); since ascent is negative, this
                // centres the glyphs vertically.
                c.drawText(String.valueOf(mDatas.get(position).getBaseIndexTag()), parent.getPaddingLeft() + titleHeight / 2f,
                        bottom - titleHeight / 2f - (text.ascent() + text.descent()) / 2, text);
            }
        }
    }

    private boolean isFirstOfTag(int position) {
        // Out-of-range positions never get a heading; this includes -1, which a view being removed
        // can report. Rows whose tag is null never get one either.
        if (position < 0 || position >= mDatas.size() || mDatas.get(position).getBaseIndexTag() == null) {
            return false;
        }
        // Tags are compared with equals. For example, tags A, A, B give headings at positions 0
        // and 2 only.
        return position == 0 || !mDatas.get(position).getBaseIndexTag().equals(mDatas.get(position - 1).getBaseIndexTag());
    }
}
