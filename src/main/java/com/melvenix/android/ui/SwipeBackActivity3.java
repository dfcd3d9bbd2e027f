/*
 * Turns swipe-back off right after creation, before any touch arrives, so the edge fling never
 * goes back on these screens.
 */
package com.melvenix.android.ui;

/** Base of full-page editors: a SwipeBackActivity without the swipe-back gesture. */
public class SwipeBackActivity3 extends SwipeBackActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }
}
