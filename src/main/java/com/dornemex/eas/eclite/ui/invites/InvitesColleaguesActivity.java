/*
 * Fills an editable invitation with the signed-in person's name and company. Submit sends it
 * either by SMS to picked phone contacts or through the system share chooser. picks is the state
 * between the two actions. It is handed to PhoneDirectoryActivity through IntentExtraData before
 * that screen starts, and it is replaced from the same holder when that screen returns OK.
 */
package com.dornemex.eas.eclite.ui.invites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.PhoneDirectoryActivity;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites colleagues into the signed-in person's company: shows why it opened ("fromwhere") and
 * an invitation text that the button sends through the system share (SMS, mail, ...), or by SMS
 * to the people picked in the phone's contacts (PhoneDirectoryActivity, from the title bar).
 */
public class InvitesColleaguesActivity extends SwipeBackActivity {
    /**
     * Empty means submit goes through the share chooser instead of SMS.
     */
    private List<PersonDetail> picks = new ArrayList<PersonDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        mTitleBar.setTopTitle(R.string.drawer_invite);
        String from = getIntent().getStringExtra("fromwhere");
        ((TextView) findViewById(R.id.form_hint)).setText(from == null ? "" : from);
        final EditText input = (EditText) findViewById(R.id.form_input);
        // The user may edit this text; it is read only when sending.
        input.setText(getString(R.string.invite_text, Me.get().name, Me.get().open_companyName));
        mTitleBar.setRightBtnText(R.string.mobile_contact);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current picks are handed over before the picker starts. Request code 1 is
                // matched in onActivityResult.
                IntentExtraData.getInstance().putExtra(picks);
                startActivityForResult(new Intent(InvitesColleaguesActivity.this, PhoneDirectoryActivity.class), 1);
            }
        });
        findViewById(R.id.form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!picks.isEmpty()) {
                    StringBuilder to = new StringBuilder();
                    for (PersonDetail p : picks) {
                        // Numbers are joined with ";". Example: two picks, 123 and 456, give
                        // "smsto:123;456".
                        to.append(to.length() == 0 ? "" : ";").append(p.Phone);
                    }
                    // sms_body prefills the message in the SMS app.
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to))
                            .putExtra("sms_body", input.getText().toString()));
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
                startActivity(Intent.createChooser(send, getString(R.string.drawer_invite)));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only an OK result replaces picks; a cancelled pick keeps the previous ones.
            picks = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        }
    }
}
