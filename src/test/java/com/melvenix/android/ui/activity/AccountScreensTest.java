/*
 * Robolectric tests for the account screens: phone and email binding forms, switching company,
 * switching network, and the drawer's profile and invite entry. Each test builds the screen,
 * drives its views, then checks toasts, the activity result, stored preferences and the intents
 * the screen starts.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.fragment.DrawerContentFragment;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Both bind screens share the form_input and form_submit ids, so one helper serves them.
     */
    private static void submit(Activity a, String text) {
        ((EditText) a.findViewById(R.id.form_input)).setText(text);
        a.findViewById(R.id.form_submit).performClick();
    }

    @Test
    public void phoneBindRefusesAMalformedNumberAndKeepsAndReturnsAGoodOne() {
        MobileBindInputActivity a = Robolectric.setupActivity(MobileBindInputActivity.class);
        // A five-digit number is refused with a toast, and the screen stays open, so the second
        // submit reaches the same instance.
        submit(a, "12345");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        submit(a, "13800000009");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13800000009", shadowOf(a).getResultIntent().getStringExtra("phone"));
        // The accepted number is returned in the result intent and also kept in UserPrefs.
        assertEquals("13800000009", UserPrefs.getBindPhone());
    }

    @Test
    public void emailBindKeepsAWellFormedAddress() {
        EmailBindActivity a = Robolectric.setupActivity(EmailBindActivity.class);
        submit(a, "not-a-mail");
        // A malformed address leaves the screen open; only the well-formed one is stored and
        // finishes it.
        assertFalse(a.isFinishing());
        submit(a, "zs@corp.example");
        assertEquals("zs@corp.example", UserPrefs.getBindEmail());
        assertTrue(a.isFinishing());
    }

    @Test
    public void switchCompanyRemembersTheCompanyAndHandsThePushBackHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchCompanyActivity.class)
                .putExtra("eid", "e2").putExtra("groupId", "g1").putExtra("fromWhere", 1);
        SwitchCompanyActivity a = Robolectric.buildActivity(SwitchCompanyActivity.class, intent).setup().get();
        // The stored value is currentOpenId with the eid appended; with an openId of "x", it would
        // read "xe2".
        assertEquals(DfineAction.currentOpenId + "e2", AppSPConfigModule.getInstance().fetchString("switch_company_current"));
        // With no network involved, the home intent is already recorded once setup returns, so no
        // waiting is needed.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals("com.melvenix.android.ui.fragment.HomeMainFragmentActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("to_switch_company", false));
        assertEquals("g1", home.getStringExtra("groupId"));
    }

    @Test
    public void switchNetworkForACheckInOpensHomeThenTheCheckIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchNetworkActivity.class)
                .putExtra("NETWORK", "corp.example").putExtra("IS_MOBILE_SIGN", true);
        SwitchNetworkActivity a = Robolectric.buildActivity(SwitchNetworkActivity.class, intent).setup().get();
        // The last started comes first: the check-in over the home window.
        assertEquals("com.zenleMex.checkin.activity.MobileCheckInActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The second call returns the other recorded intent, the home window.
        assertEquals("com.melvenix.android.ui.fragment.HomeMainFragmentActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsMeRingsTheInviteEntryAndOpensTheInvitation() {
        // The Me singleton is filled before the fragment is created, so its views can read the
        // company name.
        Me.get().name = "张三";
        Me.get().open_companyName = "示例公司";
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        DrawerContentFragment drawer = DrawerContentFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        drawer.execuOpenBuildingRing(true);
        View v = drawer.getView();
        assertEquals("示例公司", ((TextView) v.findViewById(R.id.drawer_company)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.drawer_building_ring).getVisibility());
        // One tap both hides the ring and starts the invite screen on the host.
        v.findViewById(R.id.drawer_invite).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.drawer_building_ring).getVisibility());
        assertEquals(InvitesColleaguesActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
