/*
 * Builds a vertical button in code: a frame holding the icon centred and an empty horizontal
 * layout pinned to its top right, then a small text label below. Callers fill the details layout
 * with badges and reach the icon directly through the getters. The other setters just pass their
 * values on to the inner views.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One button of the bottom menu: an icon over its name, with a layout for badges by the icon. */
public class FooterMenuItemButton extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;
    private final LinearLayout detailsLayout;

    public FooterMenuItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        detailsLayout = new LinearLayout(context);
        // Added after the icon and sized to its content, so whatever is put in it overlaps the
        // icon's top-right corner.
        iconFrame.addView(detailsLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        // Set in sp, so the label scales with the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public LinearLayout getItemDetailsLayout() {
        return detailsLayout;
    }

    public ImageView getIconView() {
        return iconView;
    }
}
