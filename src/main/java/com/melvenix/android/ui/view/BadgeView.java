/*
 * Wraps a target view in a new FrameLayout that takes the target's place in its parent, then
 * stacks this TextView above the target inside it. The badge starts hidden. Each show method gives
 * it fresh FrameLayout params, either at a corner chosen by setBadgePosition or as a strip along
 * the bottom, and hide makes it gone again. A new position only takes effect at the next
 * showHeadWithMargin.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge drawn over the corner of a target view: the target is wrapped in a
 * FrameLayout that also holds the badge.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    /**
     * Attaching happens here in the constructor, so the target must already sit in its parent by
     * now; otherwise the badge is never added to any layout.
     */
    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        attach();
    }

    private void attach() {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // The index and params are read before removal, so the container goes into the same slot
        // with the same size rules and the order of siblings is kept.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so it is drawn over it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    /** Shows the badge at its corner, margin pixels in from the target's edges. */
    public void showHeadWithMargin(int margin) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity());
        // The same margin goes on every side, so it only moves the badge in from whichever edges
        // its gravity pins it to.
        lp.setMargins(margin, margin, margin, margin);
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    /** Shows the badge as a strip over the bottom of an avatar of the given size. */
    public void showAvatarTips1(int width, int height) {
        setBackgroundColor(0x99000000);
        // The strip is the full given width and a third of the height, pinned bottom centre; for
        // example, 90 by 90 gives a 90 by 30 strip.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height / 3,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int gravity() {
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case POSITION_CENTER:
                return Gravity.CENTER;
            // Any number outside the five constants falls back to top right, the same as the
            // default position.
            default:
                return Gravity.TOP | Gravity.RIGHT;
        }
    }
}
