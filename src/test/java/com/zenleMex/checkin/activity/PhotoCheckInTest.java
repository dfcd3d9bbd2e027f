package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.android.util.FileUtils;
import com.melvenix.client.R;
import com.melvenix.stubcamera.StandInCameraActivity;
import com.melvenix.stubserver.StandInServer;
import com.zenleMex.checkin.util.ShortcutUtilTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** Photo check-in: take a photo, a remark is needed, pick out of office, the result reaches the check-in screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCheckInTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        // FileUtils' folders keep the storage root of the JVM's first test; a device has one root
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtils.SDCARD_IMAGE_STORE_DIR).getParentFile().getParentFile().toPath());
        UserPrefs.setToken("tok-p1");
        UserPrefs.setTokenSecret("sec-p1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the activity that the caller asked for (taps its title bar's right button when asked) and hands its answer back. */
    private static Activity answer(Activity caller, Class<? extends Activity> screen, boolean tapRight) {
        // getNextStartedActivity removes the intent from the queue, so successive calls take
        // pending requests in order: camera first, then filter.
        Intent request = shadowOf(caller).getNextStartedActivity();
        // The screen runs on a copy of the request, with the same action and extras.
        Activity a = Robolectric.buildActivity(screen, new Intent(request)).setup().get();
        // Only the filter screen is cast; passing true with any other screen class would throw
        // ClassCastException.
        if (tapRight) {
            ((PhotoFilterActivity) a).getTitleBar().getTopRightBtn().performClick();
        }
        shadowOf(caller).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }

    @Test
    public void photoRemarkAndPlaceGoBackToTheCheckInScreen() throws Exception {
        // the way in is the launcher shortcut that the app's first start makes
        Robolectric.buildActivity(StartActivity.class).setup();
        // The launch intent of the second installed shortcut is the one the check-in flow uses.
        Intent shortcut = ShortcutUtilTest.installed().get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("fromShortCut", shortcut.getStringExtra("mobileCheckInFrom"));
        MobileCheckInActivity checkIn = Robolectric.buildActivity(MobileCheckInActivity.class, shortcut).setup().get();
        checkIn.findViewById(R.id.checkin_take_picture).performClick();
        // This request is kept and used at the end as the one the sign screen's result answers.
        Intent signRequest = shadowOf(checkIn).getNextStartedActivity();
        MobileSignPictureActivity sign = Robolectric.buildActivity(MobileSignPictureActivity.class, new Intent(signRequest)).setup().get();
        // getDeclaredField throws NoSuchFieldException if no private field has this exact name.
        Field inCompany = MobileSignPictureActivity.class.getDeclaredField("inCompany");
        inCompany.setAccessible(true);
        SignedIn.waitFor(() -> inCompany.getInt(sign) == 1); // the server's answer: p1's org has a check point

        // findViewWithTag compares with equals, so the tag must be the Integer 0.
        sign.findViewById(R.id.capture_sign_layout).findViewWithTag(0).performClick();
        // peekNextStartedActivity leaves the intent queued for the answer helper to take.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(sign).peekNextStartedActivity().getAction());
        // another app may get no file: address from Android 7 on
        assertEquals("content", ((Uri) shadowOf(sign).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        answer(sign, StandInCameraActivity.class, false);
        answer(sign, PhotoFilterActivity.class, true);
        // A non-empty size text shows the filtered picture reached the sign screen.
        assertTrue(((TextView) sign.findViewById(R.id.tv_picsign_size)).getText().length() > 0);

        sign.getTitleBar().getTopRightBtn().performClick();
        // With the remark still empty, sending is refused with this toast.
        assertEquals(sign.getString(R.string.checkin_sign_pic_toast_remark_location), ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());

        // The place dialog picks the second item; the final check expects mInCompany 2, although
        // the server's answer had set inCompany to 1.
        sign.findViewById(R.id.class_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) sign.findViewById(R.id.et_mobilesign_takepicture)).setText("拜访客户");
        sign.getTitleBar().getTopRightBtn().performClick();
        assertTrue(sign.isFinishing());
        // The result goes back against the original request, just as the helper does for the
        // camera and filter screens.
        shadowOf(checkIn).receiveResult(signRequest, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());

        // The check-in screen keeps the sign data it got from that result: one photo, the remark
        // typed, and the place chosen.
        MobileSignPictureActivity.PictureSignData result = checkIn.getLastSign();
        assertEquals(1, result.mAttachmentList.size());
        assertEquals("拜访客户", result.mRemark);
        assertEquals(2, result.mInCompany);
    }
}
