/*
 * Decides whether a deep link's token and network id belong to the account signed in here, and
 * otherwise signs in with them. loginByToken runs the token request through TaskManager and
 * reports to a LoginListener. On success, keep() stores the network id under KEY_NETWORK_ID, which
 * isSameLocalToken later compares against, and hands the person and tokens to RegisterFlowUtil.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.eas.eclite.message.LoginResponse;
import com.dornemex.eas.eclite.message.TokenLoginRequest;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;

/** The account of a deep link: is it the one signed in here, and signing in by its token. */
public class AccountUtil {
    /**
     * One shared instance with no fields of its own; the state it reads and writes lives in
     * preferences.
     */
    private static final AccountUtil INSTANCE = new AccountUtil();
    static final String KEY_NETWORK_ID = "login_network_id";

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailed(String msg);

        void onLoginCancel();
    }

    public static AccountUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the token and company are those of the user signed in on this device. */
    public boolean isSameLocalToken(String token, String networkId) {
        // Both values must match. An empty token or a null network id never counts as the same
        // account, even when nothing is stored locally.
        return !TextUtils.isEmpty(token) && token.equals(UserPrefs.getToken())
                && networkId != null && networkId.equals(AppSPConfigModule.getInstance().fetchString(KEY_NETWORK_ID));
    }

    /** Signs in at the server by token; on success the tokens and the person are kept. */
    public void loginByToken(Activity activity, final String token, final String tokenSecret, final String networkId,
                             final LoginListener listener) {
        // The service address is set before the request is built, so the call goes to the current
        // server.
        ECUtils.initXTServiceURL();
        TaskManager.runInConcurrentTaskManager(new LoginResponse(), new TaskManager.TaskRunnable<LoginResponse>() {
            @Override
            public void run(LoginResponse response) {
                // run performs the network call and fills the response; success or fail then
                // receives that same response object.
                HttpRemoter.doRemote(new TokenLoginRequest(token, tokenSecret, networkId), response);
            }

            @Override
            public void success(LoginResponse response) {
                // A call that went through can still carry a server refusal; that refusal's error
                // text goes to the listener.
                if (response.isOk()) {
                    keep(response);
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed(response.getError());
                }
            }

            @Override
            public void fail(LoginResponse response, AbsException e) {
                // Network failures give the listener the shared network error text, not the
                // exception's message.
                listener.onLoginFailed(Response.NETWORK_ERROR_TEXT);
            }
        });
    }

    private void keep(LoginResponse response) {
        AppSPConfigModule.getInstance().putString(KEY_NETWORK_ID, response.networkId);
        // A response without a person passes an empty user name on.
        RegisterFlowUtil.getInstance().keep(response.person == null ? "" : response.person.optString("userName"), response);
    }
}
