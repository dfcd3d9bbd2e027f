/*
 * Holds a WaterMarkPainter whose fields the setters change directly before asking for a redraw.
 * The painter runs after the children are drawn, so the watermark covers them.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that draws the user's watermark over its children when switched on. */
public class WaterMarkLayout extends FrameLayout {

    private final WaterMarkPainter painter;

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        painter = new WaterMarkPainter(getResources().getDisplayMetrics().density);
        // Clears the flag a FrameLayout sets by default, which marks it as drawing nothing of its
        // own.
        setWillNotDraw(false);
    }

    public void setWaterMarkUserName(String name) {
        painter.userName = name;
        invalidate();
    }

    public void setWaterMarkCompanyName(String name) {
        painter.companyName = name;
        invalidate();
    }

    public void setIsShowWaterMark(boolean show) {
        painter.show = show;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        painter.draw(canvas, getWidth(), getHeight());
    }
}
