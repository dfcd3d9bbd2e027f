/*
 * Never stays visible. onCreate stores the current open id joined with the target "eid" under
 * switch_company_current. It then starts the home window with all of this intent's extras plus
 * to_switch_company=true, and finishes. FLAG_ACTIVITY_CLEAR_TOP brings an existing home window
 * forward and drops the screens above it instead of stacking a new one.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;

/**
 * Switches the open company to "eid" (remembered as switch_company_current) and hands the
 * caller's extras (to_switch_company, the push message, groupId/msgId) back to the home window,
 * which then opens what the push names.
 */
public class SwitchCompanyActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        String eid = getIntent().getStringExtra("eid");
        mTitleBar.setTopTitle(R.string.switch_company_title);
        ((TextView) findViewById(R.id.form_hint)).setText(getString(R.string.switch_company_to, eid));
        // The stored value is a plain concatenation, so open id "u1" and eid "e9" give "u1e9".
        AppSPConfigModule.getInstance().putString("switch_company_current", DfineAction.currentOpenId + eid);
        Intent home = new Intent(this, HomeMainFragmentActivity.class);
        home.putExtras(getIntent());
        home.putExtra("to_switch_company", true);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }
}
