/*
 * A one-field form prefilled with the current bound phone. Submit checks the trimmed text, then
 * either saves and finishes or shows a toast and stays open.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Binds a mobile number to the account: an 11-digit number starting with 1 is kept as the bound
 * phone (UserPrefs) and returned as "phone" with RESULT_OK; another entry is refused.
 */
public class MobileBindInputActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        // mTitleBar exists here only because setContentView above ran initActionBar.
        mTitleBar.setTopTitle(R.string.mobile_bind_title);
        ((TextView) findViewById(R.id.form_hint)).setText(R.string.mobile_bind_hint);
        final EditText input = (EditText) findViewById(R.id.form_input);
        // The phone keypad lets users type characters such as + or -, which the check below
        // refuses.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setText(UserPrefs.getBindPhone());
        findViewById(R.id.form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = input.getText().toString().trim();
                // The whole trimmed text must be "1" plus exactly ten digits. "12345678901"
                // passes; a country prefix, spaces or dashes fail.
                if (!phone.matches("1\\d{10}")) {
                    ToastUtils.showMessage(MobileBindInputActivity.this, R.string.mobile_bind_wrong);
                    return;
                }
                // Saved before finishing, so UserPrefs holds the new number even if the caller
                // ignores the result.
                UserPrefs.setBindPhone(phone);
                setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phone));
                finish();
            }
        });
    }
}
