/*
 * Gathers the install-shortcut broadcasts the application sent and checks that two starts of
 * StartActivity request two shortcuts in all. The first is named after the app and launches
 * StartActivity with ACTION_MAIN; the second is named "拍照签到". installed() is public and static so
 * that PhotoCheckInTest can reuse it.
 */
package com.zenleMex.checkin.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvenix.android.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutUtilTest {

    /** The launcher shortcuts that the app's starts have asked for. */
    public static List<Intent> installed() {
        List<Intent> installs = new ArrayList<>();
        // Robolectric keeps every broadcast the application sent, in order, so list indexes follow
        // the order of the requests.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                installs.add(sent);
            }
        }
        return installs;
    }

    @Test
    public void theFirstStartMakesTheAppsShortcutsOnceEach() {
        Robolectric.buildActivity(StartActivity.class).setup();
        // The second start adds none, so a count of 2 means each shortcut is requested only once.
        Robolectric.buildActivity(StartActivity.class).setup();
        List<Intent> installs = installed();
        assertEquals(2, installs.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.melvenix.lib.R.string.app_name),
                installs.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = installs.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(StartActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, target.getAction());
        assertEquals("拍照签到", installs.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}
