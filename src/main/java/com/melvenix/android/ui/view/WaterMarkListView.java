/*
 * Shares the painter with WaterMarkLayout: the setters write its fields and redraw. It paints
 * after the rows in dispatchDraw, so the text lies on top of them, and it is painted again on each
 * redraw, including while scrolling.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that draws the user's watermark over its rows when switched on. */
public class WaterMarkListView extends ListView {

    private final WaterMarkPainter painter;

    public WaterMarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size follows screen density, so the watermark keeps a similar apparent size across
        // screens.
        painter = new WaterMarkPainter(getResources().getDisplayMetrics().density);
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
