/*
 * Sign-in tests run against a StandInServer started fresh for each test. setUp points the stored
 * server URL at it and initialises the HTTP remoters. It also clears the token, token secret and
 * last user name so nothing carries over from another test, and tearDown stops the server. signIn
 * fills and submits the sign-in form. The server's answer arrives after the click returns, so
 * waitForNext and SignedIn.waitFor poll until a screen is started or an error is shown. The last
 * test drives the new-password screen with a current user and password set directly in
 * ShellContextParamsModule.
 */
package com.dornemex.eas.eclite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.activity.FunctionWizardActivity;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the guide's button opens sign-in; a seeded user signs in and goes home; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // One server per test; tearDown stops it so it does not outlive the test.
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        HttpRemoter.initRemoters();
        // The wrong-password test relies on the token still being this empty string afterwards.
        UserPrefs.setToken("");
        UserPrefs.setTokenSecret("");
        AppSPConfigModule.getInstance().putString("login_user_name", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * peekNextStartedActivity leaves the intent in place while polling; getNextStartedActivity
     * then takes it, so a later call returns the following one.
     */
    private static Intent waitForNext(Activity activity) throws Exception {
        SignedIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns right after the click, before the server has answered; the caller has to wait for
     * the outcome.
     */
    private static ECRegisterActivity signIn(String name, String password) {
        ECRegisterActivity act = Robolectric.buildActivity(ECRegisterActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) act.findViewById(R.id.et_login_password)).setText(password);
        act.findViewById(R.id.btn_login).performClick();
        return act;
    }

    @Test
    public void guideOpensSignInAndASeededUserReachesHome() throws Exception {
        FunctionWizardActivity guide = Robolectric.buildActivity(FunctionWizardActivity.class).setup().get();
        guide.findViewById(R.id.login).performClick();
        assertEquals(ECRegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes itself once it has started sign-in.
        assertTrue(guide.isFinishing());

        // zhangsan with 123456 is the user the StandInServer accepts; the token, secret and name
        // asserted below come from its answer.
        ECRegisterActivity act = signIn("zhangsan", "123456");
        assertEquals("com.melvenix.android.ui.fragment.HomeMainFragmentActivity", waitForNext(act).getComponent().getClassName());
        assertEquals("tok-p1", UserPrefs.getToken());
        assertEquals("sec-p1", UserPrefs.getTokenSecret());
        assertEquals("张三", Me.get().name);
        assertEquals("p1", UserPrefs.getUser().id);
        // After a successful sign-in the typed password is kept as the current password.
        assertEquals("123456", ShellContextParamsModule.getInstance().getCurPassword());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        ECRegisterActivity act = signIn("zhangsan", "bad");
        TextView error = (TextView) act.findViewById(R.id.tv_login_error);
        // Waits for the error text, which is set only after the server's refusal comes back.
        SignedIn.waitFor(() -> error.getText().length() > 0);
        assertEquals("用户名或密码错误", error.getText().toString());
        // No screen was started, and setUp's empty token is untouched.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("", UserPrefs.getToken());
    }

    @Test
    public void theDefaultPasswordIsReplacedAtTheServer() throws Exception {
        ShellContextParamsModule.getInstance().setCurUserName("wangwu");
        // Sets up the state of a user signed in as wangwu with 111111 as the current password.
        ShellContextParamsModule.getInstance().setCurPassword("111111");
        Intent start = new Intent().putExtra("from_main", true);
        ECSetPwdActivity act = Robolectric.buildActivity(ECSetPwdActivity.class, start).setup().get();
        ((EditText) act.findViewById(R.id.et_new_password)).setText("abcdef");
        ((EditText) act.findViewById(R.id.et_confirm_password)).setText("abcdeg");
        act.findViewById(R.id.btn_set_pwd).performClick();
        // Checked straight after the click without waiting, so the mismatch message is set
        // synchronously by the click.
        assertEquals("两次输入的密码不一致", ((TextView) act.findViewById(R.id.tv_set_pwd_error)).getText().toString());
        ((EditText) act.findViewById(R.id.et_confirm_password)).setText("abcdef");
        act.findViewById(R.id.btn_set_pwd).performClick();
        // With matching fields the request goes out and, once it is answered, home is started.
        assertEquals("com.melvenix.android.ui.fragment.HomeMainFragmentActivity", waitForNext(act).getComponent().getClassName());
        assertEquals("abcdef", ShellContextParamsModule.getInstance().getCurPassword());
        // The StandInServer's own record for wangwu now holds the new password.
        assertEquals("abcdef", server.find("people", "userName", "wangwu").get("password").getAsString());
    }
}
