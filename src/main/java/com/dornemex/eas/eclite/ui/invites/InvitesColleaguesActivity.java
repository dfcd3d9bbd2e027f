package com.dornemex.eas.eclite.ui.invites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * Invites colleagues into the signed-in person's company: shows why it opened ("fromwhere") and
 * an invitation text that the button sends through the system share (SMS, mail, ...).
 */
public class InvitesColleaguesActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        mTitleBar.setTopTitle(R.string.drawer_invite);
        String from = getIntent().getStringExtra("fromwhere");
        ((TextView) findViewById(R.id.form_hint)).setText(from == null ? "" : from);
        final EditText input = (EditText) findViewById(R.id.form_input);
        input.setText(getString(R.string.invite_text, Me.get().name, Me.get().open_companyName));
        findViewById(R.id.form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
                startActivity(Intent.createChooser(send, getString(R.string.drawer_invite)));
            }
        });
    }
}
