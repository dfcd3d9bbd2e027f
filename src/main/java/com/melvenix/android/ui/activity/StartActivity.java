/*
 * Picks the first screen. After a fixed welcome delay it opens the home window when the stored
 * token and token secret are both non-empty, and the function guide otherwise. It then finishes
 * itself, so Back does not return to it. onCreate makes each launcher shortcut at most once and
 * schedules the route on a Handler unless SchemeUtil reports a deep link to verify. onDestroy
 * removes a pending route.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.SchemeUtil;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.zenleMex.checkin.util.ShortcutUtil;

/**
 * The launcher: shows the welcome screen, then goes home when a user is signed in (token and
 * token secret both stored), else to the function guide. The launcher shortcuts (the app, photo
 * check-in) are made once each, on the first start.
 */
public class StartActivity extends Activity {
    /**
     * The delay in milliseconds before route runs, so the welcome layout stays on screen for 1.5
     * s.
     */
    private static final long WELCOME_MILLIS = 1500;
    private final Handler handler = new Handler();
    private final Runnable route = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            // Both values must be present, so a token without its secret counts as signed out.
            if (!TextUtils.isEmpty(UserPrefs.getToken()) && !TextUtils.isEmpty(UserPrefs.getTokenSecret())) {
                intent.setClass(StartActivity.this, HomeMainFragmentActivity.class);
            } else {
                intent.setClass(StartActivity.this, FunctionWizardActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start);
        // Each shortcut has its own flag, set right after its call, so later starts skip it.
        if (!AppPrefs.hasShortCut()) {
            ShortcutUtil.createMainShortcut();
            AppPrefs.setHasShortCut(true);
        }
        if (!AppPrefs.isAdded_sign_shortCut()) {
            ShortcutUtil.createCheckInShortcut();
            AppPrefs.setAdded_sign_shortCut(true);
        }
        // A deep link with a token signs in by it and goes home itself.
        if (!SchemeUtil.isNeedVerifyScheme(this)) {
            handler.postDelayed(route, WELCOME_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving during the welcome delay would still fire route and open the next
        // screen.
        handler.removeCallbacks(route);
        super.onDestroy();
    }
}
