/*
 * Walks the gesture-password screen through setting and then verifying. draw taps grid cells and
 * the done button; tip reads the prompt. Setting needs at least four points and two equal
 * drawings; only then is AppPrefs' lock on and the screen finishes with RESULT_OK. Started with
 * EXTRA_VERIFY, the same activity checks a drawing against the stored one.
 */
package com.melvenix.android.unlockgesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Setting the gesture password (twice the same, at least 4 points) locks the app; unlocking asks for it. */
@RunWith(RobolectricTestRunner.class)
public class CreateGesturePasswordActivityTest {

    /**
     * Points are numbered 1 to 9, so point p is grid child p - 1. Every call ends by pressing
     * done, which submits the drawing.
     */
    private static void draw(Activity a, int... points) {
        ViewGroup grid = (ViewGroup) a.findViewById(R.id.gesture_points);
        for (int p : points) {
            grid.getChildAt(p - 1).performClick();
        }
        a.findViewById(R.id.gesture_done).performClick();
    }

    private static String tip(Activity a) {
        return ((TextView) a.findViewById(R.id.gesture_tip)).getText().toString();
    }

    @Test
    public void setTwiceLocksAndUnlockChecksIt() {
        UserPrefs.setToken("t-1");
        CreateGesturePasswordActivity set = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        // Three points are rejected, with the too-short tip.
        draw(set, 1, 2, 3);
        assertEquals(set.getString(R.string.gesture_too_short), tip(set));
        // Two four-point drawings that differ only in the last point: the tip reports a mismatch
        // and nothing is locked.
        draw(set, 1, 2, 3, 6);
        draw(set, 1, 2, 3, 9);
        assertEquals(set.getString(R.string.gesture_not_same), tip(set));
        assertFalse(AppPrefs.islock());
        // Two equal drawings after a mismatch are accepted, so a mismatch does not end the screen.
        draw(set, 1, 5, 9, 8);
        draw(set, 1, 5, 9, 8);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(AppPrefs.islock());

        Intent verify = new Intent().putExtra(CreateGesturePasswordActivity.EXTRA_VERIFY, true);
        CreateGesturePasswordActivity unlock = Robolectric.buildActivity(CreateGesturePasswordActivity.class, verify).setup().get();
        // One wrong point gives the wrong-gesture tip and keeps the screen open; the stored
        // drawing then finishes it.
        draw(unlock, 1, 5, 9, 7);
        assertEquals(unlock.getString(R.string.gesture_wrong), tip(unlock));
        draw(unlock, 1, 5, 9, 8);
        assertTrue(unlock.isFinishing());
    }
}
