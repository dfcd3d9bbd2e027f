/*
 * Replaces the signed-in user's password on the server and then updates both copies kept on the
 * device. onCreate wires the views, and the button calls submit. submit checks the two fields and
 * builds a SetPasswordRequest from the current user name and current password held by
 * ShellContextParamsModule. It runs the request through TaskManager, and the success callback
 * decides whether anything changes on the device. Every problem is written into errorTv, and the
 * screen stays open until the server accepts the new password.
 */
package com.dornemex.eas.eclite.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.SetPasswordRequest;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.emp.shell.ShellUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.client.R;

/**
 * Replaces the default password (the home window opens this while the password is "000000"): the
 * new one, twice, is set at the server and kept; then the home window opens again.
 */
public class ECSetPwdActivity extends KDBaseActivity {
    private EditText passwordEt;
    private EditText confirmEt;
    /**
     * Validation, network and server errors all land here; nothing in this class clears it, so an
     * old message stays until a new one replaces it.
     */
    private TextView errorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_set_pwd);
        passwordEt = (EditText) findViewById(R.id.et_new_password);
        confirmEt = (EditText) findViewById(R.id.et_confirm_password);
        errorTv = (TextView) findViewById(R.id.tv_set_pwd_error);
        TextView phoneTv = (TextView) findViewById(R.id.tv_set_pwd_phone);
        // The caller passes the phone number as the "mPhone" extra; when it is absent the label
        // shows nothing.
        phoneTv.setText(getIntent().getStringExtra("mPhone"));
        ((Button) findViewById(R.id.btn_set_pwd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String password = passwordEt.getText().toString();
        // The raw text length counts, spaces included: "12345" is rejected and "123456" passes.
        // This check runs before the match check, so a short pair that also differs only reports
        // "too short".
        if (password.length() < 6) {
            errorTv.setText(R.string.set_pwd_too_short);
            return;
        }
        // The comparison is exact, with no trimming, so "abc123 " and "abc123" differ.
        if (!password.equals(confirmEt.getText().toString())) {
            errorTv.setText(R.string.set_pwd_not_same);
            return;
        }
        final String userName = ShellContextParamsModule.getInstance().getCurUserName();
        // The current in-memory password goes to the server as the old one; it has to be read
        // here, before success overwrites it with the new one.
        String oldPassword = ShellContextParamsModule.getInstance().getCurPassword();
        final SetPasswordRequest request = new SetPasswordRequest(userName, oldPassword, password);
        // The empty Response subclass is the task's data object: run fills it through HttpRemoter
        // and success then reads the same instance.
        TaskManager.runInConcurrentTaskManager(new Response() {
        }, new TaskManager.TaskRunnable<Response>() {
                    @Override
                    public void run(Response response) {
                        HttpRemoter.doRemote(request, response);
                    }

                    @Override
                    public void fail(Response response, AbsException e) {
                        // A failure below the server's answer shows a fixed network text rather
                        // than the exception's message.
                        errorTv.setText(Response.NETWORK_ERROR_TEXT);
                    }

                    @Override
                    public void success(Response response) {
                        // The server answered but refused: its error text is shown, nothing on the
                        // device changes, and the screen stays open for another try.
                        if (!response.isOk()) {
                            errorTv.setText(response.getError());
                            return;
                        }
                        // The in-memory password and the stored, encrypted one are both updated,
                        // so the running session and the next start agree.
                        ShellContextParamsModule.getInstance().setCurPassword(password);
                        ShellSPConfigModule.getInstance().setPassword(ShellUtils.encrypt(userName, password));
                        // Only a screen opened with "from_main" set moves on through
                        // RegisterFlowUtil; otherwise finishing just returns to the caller.
                        if (getIntent().getBooleanExtra("from_main", false)) {
                            RegisterFlowUtil.getInstance().checkForGotoHomeMainActivity(ECSetPwdActivity.this);
                        }
                        finish();
                    }
                });
    }
}
