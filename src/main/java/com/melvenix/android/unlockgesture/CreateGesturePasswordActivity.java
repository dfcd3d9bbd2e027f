package com.melvenix.android.unlockgesture;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Sets the gesture password: a pattern of at least four points (digits 1-9) entered twice alike is
 * kept (AppPrefs, and the lock marked set) and the screen returns RESULT_OK; a short or different
 * second pattern starts over.
 */
public class CreateGesturePasswordActivity extends SwipeBackActivity {
    private String first;
    private TextView hint;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        mTitleBar.setTopTitle(R.string.gesture_create_title);
        hint = (TextView) findViewById(R.id.form_hint);
        hint.setText(R.string.gesture_create_hint);
        input = (EditText) findViewById(R.id.form_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        findViewById(R.id.form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter(input.getText().toString().trim());
            }
        });
    }

    private void enter(String pattern) {
        input.setText("");
        if (!pattern.matches("[1-9]{4,9}")) {
            ToastUtils.showMessage(this, R.string.gesture_create_short);
        } else if (first == null) {
            first = pattern;
            hint.setText(R.string.gesture_create_again);
        } else if (first.equals(pattern)) {
            AppPrefs.setGesturePassword(pattern);
            AppPrefs.setIslock(true);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            first = null;
            hint.setText(R.string.gesture_create_hint);
            ToastUtils.showMessage(this, R.string.gesture_create_differ);
        }
    }
}
