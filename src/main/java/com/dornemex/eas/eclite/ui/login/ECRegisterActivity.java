/*
 * Signs the user in. It prefills the stored user name and rejects blank input before any request.
 * The button is disabled while the request runs. Success hands routing to RegisterFlowUtil and
 * closes this screen; failure re-enables the button and shows the returned message.
 */
package com.dornemex.eas.eclite.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.domain.User;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

/** The sign-in screen: user name and password; a good pair goes to the home window. */
public class ECRegisterActivity extends KDBaseActivity {
    private EditText userNameEt;
    private EditText passwordEt;
    private TextView errorTv;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_register);
        userNameEt = (EditText) findViewById(R.id.et_login_username);
        passwordEt = (EditText) findViewById(R.id.et_login_password);
        errorTv = (TextView) findViewById(R.id.tv_login_error);
        loginBtn = (Button) findViewById(R.id.btn_login);
        // Prefilled from the stored login_user_name setting.
        userNameEt.setText(AppSPConfigModule.getInstance().fetchString("login_user_name"));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the user name is trimmed; spaces in the password are kept.
        String userName = userNameEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        // Whitespace-only input counts as blank and is rejected without a request.
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
            errorTv.setText(R.string.login_input_empty);
            return;
        }
        // Clears any earlier error before the new attempt.
        errorTv.setText("");
        // Blocks a second request while one runs. Only failure re-enables it, because success
        // closes the screen.
        loginBtn.setEnabled(false);
        RegisterFlowUtil.getInstance().reloadUserTokenByUser(this, userName, password,
                new RegisterFlowUtil.VerifyUserListener() {
                    @Override
                    public void onSuccess(User user) {
                        RegisterFlowUtil.getInstance().checkForGotoHomeMainActivity(ECRegisterActivity.this);
                        // Finished after routing, so going back does not return to the sign-in
                        // screen.
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        loginBtn.setEnabled(true);
                        errorTv.setText(errMsg);
                    }
                });
    }
}
