/*
 * Draws a centred row of ring outlines, one per page, and a filled dot that slides between them as
 * the pager reports its scroll. Every setter stores its value and redraws. Nothing is drawn until
 * the count is set.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The guide pages' dots: one ring per page and a filled dot that follows the paging. */
public class NaviIndicatorView extends View {

    private int count;
    private int radius = 8;
    private int stroke = 2;
    private int position;
    private float offset;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NaviIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(0xFFBBBBBB);
        dot.setColor(0xFF1E88E5);
    }

    public void setCirclesCounts(int count) {
        this.count = count;
        invalidate();
    }

    public void setCircleRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCircleStoken(int stroke) {
        this.stroke = stroke;
        invalidate();
    }

    /** Called from the pager's onPageScrolled: the page shown and how far it is scrolled. */
    public void onScroll(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set at each draw, so a changed stroke width applies on the next redraw.
        ring.setStrokeWidth(stroke);
        float gap = radius * 4;
        // Rings sit four radii apart and are centred in the width. With 3 pages, radius 8 and
        // width 200, the gap is 32, start is 68, and the rings fall at 68, 100 and 132.
        float start = getWidth() / 2f - gap * (count - 1) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * gap, cy, radius, ring);
        }
        if (count > 0) {
            // Halfway from page 0 to page 1 (offset 0.5), the dot is at 68 + 0.5 × 32 = 84.
            canvas.drawCircle(start + (position + offset) * gap, cy, radius, dot);
        }
    }
}
