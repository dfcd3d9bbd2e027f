/*
 * Lets the user edit and post a status. onCreate fills the input from the caller's "content" extra
 * and the hint from "feature", and the submit button calls send. send refuses empty text with a
 * toast. Otherwise it builds the upload packet from the text, the caller's coordinates and the
 * place, and hands it to the shared concurrent engine. Success sets RESULT_OK and closes the
 * screen; failure only shows the error, so the text stays for another try.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.BusinessPacket;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * A new status (动态): the text the caller hands in ("content", with "lat"/"lon" and the place
 * "feature" of a check-in share) is edited and sent to the server; sent, the screen closes.
 */
public class StatusNewActivity extends SwipeBackActivity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        mTitleBar.setTopTitle(R.string.status_new_title);
        String feature = getIntent().getStringExtra("feature");
        ((TextView) findViewById(R.id.form_hint)).setText(feature == null ? "" : feature);
        input = (EditText) findViewById(R.id.form_input);
        input.setText(getIntent().getStringExtra("content"));
        findViewById(R.id.form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Trimmed, so input made only of whitespace counts as empty.
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            ToastUtils.showMessage(this, R.string.status_new_empty);
            return;
        }
        // Missing lat/lon extras default to 0, and the feature extra is read again here, so it may
        // be null.
        HttpClientKDCommonPostPacket packet = BusinessPacket.statusesUploadInterface(text,
                getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lon", 0),
                getIntent().getStringExtra("feature"), null);
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, this,
                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    // RESULT_OK tells the caller that a status was posted before the screen
                    // finishes.
                    public void onSuccess(int id, HttpClientKDCommonPostPacket p) {
                        ToastUtils.showMessage(StatusNewActivity.this, R.string.status_new_sent);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    public void onFail(int id, HttpClientKDCommonPostPacket p, AbsException e) {
                        ToastUtils.showMessage(StatusNewActivity.this, e.msg);
                    }
                });
    }
}
