/*
 * A one-field form prefilled with the current bound email. Submit checks the trimmed text, then
 * either saves and finishes or shows a toast and stays open.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Binds a mailbox to the account: a well-formed address is kept as the bound email (UserPrefs)
 * and returned as "email" with RESULT_OK; another entry is refused.
 */
public class EmailBindActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        // mTitleBar is set only because setContentView above ran initActionBar; calling this
        // before setContentView would find it null.
        mTitleBar.setTopTitle(R.string.email_bind_title);
        ((TextView) findViewById(R.id.form_hint)).setText(R.string.email_bind_hint);
        final EditText input = (EditText) findViewById(R.id.form_input);
        // The email variation takes effect only together with the text class.
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        input.setText(UserPrefs.getBindEmail());
        findViewById(R.id.form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = input.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ToastUtils.showMessage(EmailBindActivity.this, R.string.email_bind_wrong);
                    return;
                }
                // Saved before finishing, so later reads of UserPrefs see the new address even if
                // the caller ignores the result.
                UserPrefs.setBindEmail(email);
                setResult(Activity.RESULT_OK, new Intent().putExtra("email", email));
                finish();
            }
        });
    }
}
