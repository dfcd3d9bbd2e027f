/*
 * Like the company switch, it stores the current open id joined with the "NETWORK" extra under
 * switch_company_current. It then brings the home window back with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes at once. When IS_MOBILE_SIGN is true, the check-in screen is started right after home,
 * so it lands on top of it.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.melvenix.client.R;

/**
 * Switches to the network "NETWORK" (the user's default one when the caller's push asks for a
 * check-in), opens the home window again and, with IS_MOBILE_SIGN, the check-in screen over it.
 */
public class SwitchNetworkActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        // String.valueOf accepts any serializable value and turns a missing extra into "null"
        // rather than throwing.
        String network = String.valueOf(getIntent().getSerializableExtra("NETWORK"));
        mTitleBar.setTopTitle(R.string.switch_company_title);
        ((TextView) findViewById(R.id.form_hint)).setText(getString(R.string.switch_company_to, network));
        AppSPConfigModule.getInstance().putString("switch_company_current", DfineAction.currentOpenId + network);
        Intent home = new Intent(this, HomeMainFragmentActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        // Boolean.TRUE.equals is false for a missing extra or a non-Boolean value, so only an
        // explicit true opens check-in.
        if (Boolean.TRUE.equals(getIntent().getSerializableExtra("IS_MOBILE_SIGN"))) {
            Intent sign = new Intent(this, MobileCheckInActivity.class);
            startActivity(sign);
        }
        finish();
    }
}
