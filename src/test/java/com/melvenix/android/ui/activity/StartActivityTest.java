/*
 * Checks where the launcher start screen sends the user. It goes to the guide when not fully
 * signed in and to the home screen once both token and secret are stored. launchAndWait starts
 * StartActivity from the package's launch intent and asserts that nothing starts immediately. It
 * then advances the main looper two seconds and returns the activity started before finishing.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Intent launchAndWait() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, main).setup().get();
        // Nothing is started at once; the welcome screen stays until the looper is advanced.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Two seconds of main-looper time must be enough for StartActivity to finish and start its
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesToTheGuideAfterTheWelcome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MelvenixApplication);
        assertEquals("com.melvenix.android.ui.activity.FunctionWizardActivity",
                launchAndWait().getComponent().getClassName());
    }

    @Test
    public void signedInGoesHomeButATokenAloneIsNotEnough() {
        UserPrefs.setToken("t");
        assertEquals("com.melvenix.android.ui.activity.FunctionWizardActivity",
                launchAndWait().getComponent().getClassName());
        // The second launch in the same test sees both values stored, so the token set above still
        // counts.
        UserPrefs.setTokenSecret("s");
        assertEquals("com.melvenix.android.ui.fragment.HomeMainFragmentActivity",
                launchAndWait().getComponent().getClassName());
    }
}
