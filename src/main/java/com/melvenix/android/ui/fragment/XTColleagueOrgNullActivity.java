/*
 * Has no layout of its own: it shows the no-organisation prompt and finishes when that prompt is
 * dismissed, so closing the prompt leaves no empty screen behind.
 */
package com.melvenix.android.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.melvenix.android.dailog.ColleagueDialog;
import com.melvenix.android.ui.KDBaseActivity;

/**
 * Shown when the company has no organisation yet: the "no organisation" prompt (ColleagueDialog),
 * in its admin form when the extra "IsAdmin" is set; the screen closes with the prompt.
 */
public class XTColleagueOrgNullActivity extends KDBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColleagueDialog dialog = new ColleagueDialog(this);
        // The listener is set before the prompt is shown, so any dismiss, even an immediate one,
        // finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        // A missing "IsAdmin" extra defaults to false, which gives the non-admin form.
        dialog.showColleague(getIntent().getBooleanExtra("IsAdmin", false));
    }
}
