/*
 * Drives sign-in through one shared instance. A password sign-in sends a LoginRequest in a
 * background task. On an OK reply, keepSignIn stores the password and keep writes the tokens, the
 * person and the company settings into the preference and shell modules, then builds the User the
 * listener receives. A token sign-in only checks that a token is stored. A volatile flag is set by
 * sign-in, the home jump and sign-out, and checkIfMelveNixConnected reads it together with the
 * stored token.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dornemex.eas.eclite.message.LoginRequest;
import com.dornemex.eas.eclite.message.LoginResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.emp.shell.ShellUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.client.R;

import org.json.JSONObject;

/** The sign-in flow: password sign-in, token sign-in to the message server, home, sign-out. */
public class RegisterFlowUtil {

    /** The outcome of a sign-in step. */
    public interface VerifyUserListener {
        void onSuccess(User user);

        void onFailed(int code, String errMsg);
    }

    /**
     * Created lazily by getInstance; every caller shares it, and so shares the session flag below.
     */
    private static RegisterFlowUtil instance;
    /**
     * volatile, so a value set from a task callback is seen by readers on other threads without
     * locking.
     */
    private volatile boolean isLoginMelveNixSuccess;

    /**
     * synchronized, so two first calls at the same moment can't create two instances with separate
     * flags.
     */
    public static synchronized RegisterFlowUtil getInstance() {
        if (instance == null) {
            instance = new RegisterFlowUtil();
        }
        return instance;
    }

    /**
     * Signs in with user name and password at the server; on success keeps the tokens, the person
     * (Me, User) and the credentials, then reports the user.
     */
    public void reloadUserTokenByUser(Activity activity, final String account, final String pwd,
                                      final VerifyUserListener listener) {
        ECUtils.initXTServiceURL();
        final LoginRequest request = new LoginRequest(account, pwd);
        // run does the HTTP exchange; success still checks isOk, so a reply can reach success and
        // be reported as a failure.
        TaskManager.runInConcurrentTaskManager(new LoginResponse(), new TaskManager.TaskRunnable<LoginResponse>() {
            @Override
            public void run(LoginResponse response) {
                HttpRemoter.doRemote(request, response);
            }

            @Override
            public void success(LoginResponse response) {
                if (response.isOk()) {
                    // Only an OK reply stores anything; keepSignIn returns the user that the
                    // listener gets.
                    listener.onSuccess(keepSignIn(account, pwd, response));
                } else {
                    // The server's own error code and message go to the caller unchanged.
                    listener.onFailed(response.getErrorCode(), response.getError());
                }
            }

            @Override
            public void fail(LoginResponse response, AbsException e) {
                // Every exception maps to the same network error code and text; e is not passed
                // on.
                listener.onFailed(Response.ERROR_NETWORK, Response.NETWORK_ERROR_TEXT);
            }
        });
    }

    /**
     * The part only a password sign-in has: the raw password goes to the context params and
     * ShellUtils.encrypt(account, pwd) to the shell config, then keep does what a token sign-in
     * shares.
     */
    private User keepSignIn(String account, String pwd, LoginResponse response) {
        ShellContextParamsModule.getInstance().setCurPassword(pwd);
        ShellSPConfigModule.getInstance().setPassword(ShellUtils.encrypt(account, pwd));
        return keep(account, response);
    }

    /** What a sign-in keeps, by password or by token: the tokens, the user and the company's settings. */
    public User keep(String account, LoginResponse response) {
        // The token and its secret are written first; the open token is both stored and registered
        // with HttpRemoter below.
        UserPrefs.setToken(response.token);
        UserPrefs.setTokenSecret(response.tokenSecret);
        AppSPConfigModule.getInstance().putString("openToken", response.openToken);
        AppSPConfigModule.getInstance().putString("login_user_name", account);
        // the signed-in company is the open one, as SwitchCompanyActivity keeps it (pushes compare with it)
        AppSPConfigModule.getInstance().putString("switch_company_current", DfineAction.currentOpenId + response.networkId);
        HttpRemoter.regOpenToken(response.openToken);
        ShellContextParamsModule.getInstance().setCurUserName(account);
        ShellSPConfigModule.getInstance().setUserName(account);
        ShellSPConfigModule.getInstance().setImportantAppID(response.importantAppId);

        // A reply without a person still signs in: optInt gives 0 for isAdmin and partnerType, and
        // the string fields get whatever Response.getString returns for a missing key.
        JSONObject p = response.person == null ? new JSONObject() : response.person;
        Me me = Me.get();
        me.id = Response.getString(p, "id");
        // userId and oId (below) copy id, and open_eid copies eid, so changing how id is read
        // changes all three.
        me.userId = me.id;
        me.name = Response.getString(p, "name");
        me.openId = Response.getString(p, "openId");
        me.wbUserId = Response.getString(p, "wbUserId");
        me.oid = Response.getString(p, "oid");
        me.orgId = Response.getString(p, "orgId");
        me.department = Response.getString(p, "department");
        me.jobTitle = Response.getString(p, "jobTitle");
        me.defaultPhone = Response.getString(p, "defaultPhone");
        me.defaultEmail = Response.getString(p, "defaultEmail");
        me.photoUrl = Response.getString(p, "photoUrl");
        me.manager = p.optInt("isAdmin");
        me.partnerType = p.optInt("partnerType");
        ShellSPConfigModule.getInstance().setPartnerType(me.partnerType);
        me.eid = response.eid;
        me.open_eid = response.eid;
        me.oId = me.id;
        me.open_companyName = response.companyName == null ? "" : response.companyName;
        // Saved only after every field is set, so the stored Me is complete.
        UserPrefs.setMe(me);

        // The User takes its email, photo and company from Me, so it must be built after Me is
        // filled; userDomain is the reply's networkId.
        User user = new User(ShellContextParamsModule.getInstance());
        user.id = me.id;
        user.email = me.defaultEmail;
        user.userDomain = response.networkId;
        user.companyName = me.open_companyName;
        user.profileImageUrl = me.photoUrl;
        UserPrefs.setUser(user);
        // init runs before setUser on every sign-in; the same User object goes to the prefs, to
        // RuntimeConfig and back to the caller.
        RuntimeConfig.init();
        RuntimeConfig.setUser(user);
        return user;
    }

    /**
     * Connects to the message server with the stored token (read anew by the request layer) and
     * reports the stored user; without a token it fails.
     */
    public void startLoginMelveNixByToken(Activity activity, VerifyUserListener listener, boolean showLoading) {
        // With no token the flag is cleared and the listener gets code 2 with the missing-token
        // text; nothing else is touched.
        if (StringUtils.isBlank(UserPrefs.getToken())) {
            setIsLoginMelveNixSuccess(false);
            listener.onFailed(2, AndroidUtils.s(R.string.login_token_missing));
            return;
        }
        ECUtils.initXTServiceURL();
        // With a token the flag is set and the stored user is reported; no request is made here.
        setIsLoginMelveNixSuccess(true);
        listener.onSuccess(UserPrefs.getUser());
    }

    public void setIsLoginMelveNixSuccess(boolean success) {
        isLoginMelveNixSuccess = success;
    }

    /**
     * Only sets the flag, as setIsLoginMelveNixSuccess does.
     */
    public void loginMelveNixSuccessOrFailed(Context context, boolean success) {
        setIsLoginMelveNixSuccess(success);
    }

    /** Whether the message server session is up (signed in); if not, says so when asked to. */
    public boolean checkIfMelveNixConnected(Activity activity, boolean showTips) {
        // Either the flag or a non-blank stored token counts as connected; the toast shows only
        // when neither holds and showTips is true.
        boolean connected = isLoginMelveNixSuccess || !StringUtils.isBlank(UserPrefs.getToken());
        if (!connected && showTips) {
            ToastUtils.showMessage(activity, AndroidUtils.s(R.string.login_token_missing));
        }
        return connected;
    }

    /** Goes to the home window with the stored sign-in. */
    public void checkForGotoHomeMainActivity(Activity activity) {
        ECUtils.initXTServiceURL();
        // The session is marked up before home opens, so screens there see it connected; the
        // current activity stays open.
        setIsLoginMelveNixSuccess(true);
        Intent intent = new Intent(activity, HomeMainFragmentActivity.class);
        activity.startActivity(intent);
    }

    /** Signs out: the session ends and the sign-in screen opens. */
    public void userLogout(Activity activity) {
        // The flag is cleared first, then ECUtils.clreanEnterprise runs and the sign-in screen
        // opens; finishing this activity last keeps back from returning to it.
        setIsLoginMelveNixSuccess(false);
        ECUtils.clreanEnterprise();
        ShellUtils.gotoXTLoginActivity(activity);
        activity.finish();
    }
}
