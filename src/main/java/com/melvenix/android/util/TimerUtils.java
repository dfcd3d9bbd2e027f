/*
 * Wraps one CountDownTimer per instance and turns its ticks into whole seconds left for a
 * listener.
 */
package com.melvenix.android.util;

import android.os.CountDownTimer;

/** A count-down: ticks every second, then finishes; a new start cancels the running one. */
public class TimerUtils {

    public interface TimerListener {
        void timeOnTick(long seconds);

        void timeOnFinish();
    }

    private CountDownTimer timer;

    public void startTimer(long delayMillis, final TimerListener listener) {
        cancelTimer();
        // Must be created on a thread with a Looper, and its ticks and finish arrive on that
        // thread.
        timer = new CountDownTimer(delayMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2500 ms left reports 2.
                listener.timeOnTick(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                listener.timeOnFinish();
            }
        };
        timer.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Set to null so that a second cancel does nothing.
            timer = null;
        }
    }
}
