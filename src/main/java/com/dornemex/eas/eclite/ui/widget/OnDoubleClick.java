/*
 * Detects a double tap from ACTION_DOWN event times. A second down within 300 ms of the last one
 * fires the action and resets the state; any other down becomes the new first tap.
 */
package com.dornemex.eas.eclite.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/** A touch listener that reports two taps within 300 ms. */
public class OnDoubleClick implements View.OnTouchListener {
    private static final long INTERVAL = 300;

    public interface DoubleClickAction {
        void doubleClickCallBack();
    }

    private DoubleClickAction action;
    private long lastTap;

    public void setDoubleClickAction(DoubleClickAction action) {
        this.action = action;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            // lastTap starts at 0, so the first down is far past the interval. A down arriving
            // while no action is set is still recorded.
            if (now - lastTap < INTERVAL && action != null) {
                action.doubleClickCallBack();
                // Resetting means a third quick tap starts a new pair instead of firing again.
                lastTap = 0;
            } else {
                lastTap = now;
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own click and touch handling
        // still run.
        return false;
    }
}
