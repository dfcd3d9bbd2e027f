/*
 * Runs the version check against a StandInServer whose data reports a build, then follows an
 * upgrade through to the downloaded file. check turns the three listener callbacks into one string
 * and waits for any of them. The first test expects a newer build and checks what AppPrefs kept.
 * It then presses the dialog's positive button and runs the started UpdateBarService until the
 * file exists. The second test lowers the server's versionCode to 1 and expects no upgrade. Only
 * the server URL is set here: no sign-in and no proxy.
 */
package com.melvenix.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.Version;
import com.melvenix.android.service.UpdateBarService;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CheckNewVersionTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        // Marks external storage as mounted before any test writes the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the check; "new", "none" or "fail". */
    private String check() throws Exception {
        // A one-slot array so the anonymous listener can set it. null means no callback yet, and
        // check returns null if none comes before waitFor times out.
        final String[] outcome = new String[1];
        CheckNewVersion.check(RuntimeEnvironment.getApplication(), new CheckNewVersion.CheckNewVersionListener() {
            public void onFail() {
                outcome[0] = "fail";
            }

            public void noNewVersion() {
                outcome[0] = "none";
            }

            public void hasNewVerison(Version latestVersion, Version localVersion) {
                outcome[0] = "new";
            }
        });
        SignedIn.waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void newerBuildIsSavedAndTheDialogDownloadsIt() throws Exception {
        assertEquals("new", check());
        assertTrue(AppPrefs.getHas_new_level());
        // The newer build's URL as kept in AppPrefs; the same URL is later passed to the service.
        String url = server.getUrl() + "/files/client-1.1.0.apk";
        assertEquals(url, AppPrefs.getNew_version_url());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckNewVersion.showUpgradeDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, so the service start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(url, started.getStringExtra("address"));

        // Robolectric does not run started services by itself, so the recorded intent is used to
        // build and start the service here.
        Robolectric.buildService(UpdateBarService.class, started).create().startCommand(0, 1);
        File apk = UpdateBarService.apkFile(activity, "yzj");
        // Waits for the file the service writes, then checks its bytes as UTF-8 text.
        SignedIn.waitFor(apk::exists);
        assertEquals("APK-PLACEHOLDER", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void equalBuildIsNotReported() throws Exception {
        // With versionCode set to 1 in the server's data, the check is expected to report none and
        // leave the new-level flag off.
        server.data().getAsJsonObject("version").addProperty("versionCode", 1);
        assertEquals("none", check());
        assertFalse(AppPrefs.getHas_new_level());
    }
}
