/*
 * Joins the names into one line and tiles it across a canvas rotated 30 degrees about the centre.
 * The caller's view supplies its size at each draw.
 */
package com.melvenix.android.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

/** Draws the user and company names in faint, turned, repeated text over a view. */
class WaterMarkPainter {

    String userName;
    String companyName;
    boolean show;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    WaterMarkPainter(float density) {
        paint.setColor(0x1A000000);
        paint.setTextSize(14 * density);
    }

    void draw(Canvas canvas, int width, int height) {
        if (!show) {
            return;
        }
        String text = (TextUtils.isEmpty(userName) ? "" : userName + " ")
                + (TextUtils.isEmpty(companyName) ? "" : companyName);
        // Nothing is drawn when both names are empty or blank.
        if (text.trim().length() == 0) {
            return;
        }
        float step = paint.measureText(text) + paint.getTextSize() * 4;
        canvas.save();
        canvas.rotate(-30, width / 2f, height / 2f);
        // The tiled area spans three times the view in each direction, so the turned grid still
        // covers the corners. At density 2 the text is 28 px and the rows are 168 px apart.
        for (float y = -height; y < height * 2; y += paint.getTextSize() * 6) {
            for (float x = -width; x < width * 2; x += step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}
