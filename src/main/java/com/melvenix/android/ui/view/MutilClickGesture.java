/*
 * Installs its own double-tap listener on the detector, so single and double taps go to the
 * ClickEvent set later rather than to any double-tap handling of the gesture listener passed in.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A GestureDetector that tells single taps from double taps and reports them to a ClickEvent. */
public class MutilClickGesture extends GestureDetector {

    public interface ClickEvent {
        void onSingleTap();

        void onDoubleTap();
    }

    private ClickEvent clickEvent;

    public MutilClickGesture(Context context, OnGestureListener listener) {
        super(context, listener);
        setOnDoubleTapListener(new OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickEvent != null) {
                    clickEvent.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickEvent != null) {
                    clickEvent.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // The events within the second tap are not handled here.
                return false;
            }
        });
    }

    public void setClickEvent(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }
}
