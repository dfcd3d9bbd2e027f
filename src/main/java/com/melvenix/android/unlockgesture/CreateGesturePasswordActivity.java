/*
 * Runs a tap-based point pattern lock in two modes chosen by EXTRA_VERIFY. Each tap on a grid
 * child appends that child's 1-based index to pattern, once per point. The done button hands the
 * sequence to done(), which clears the grid and then either checks it against the stored hash or
 * walks the draw-then-confirm steps of creation. Hashes are kept in the PREFS preference file,
 * keyed by the current user token, so each signed-in user has a separate pattern. ZdLockService
 * opens this screen in verify mode.
 */
package com.melvenix.android.unlockgesture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.client.R;

import java.security.MessageDigest;

/**
 * The gesture password: the user taps at least 4 of the 9 points, then the same again to confirm;
 * the password (its SHA-256) is kept for this user and the app is locked (AppPrefs.islock).
 * With EXTRA_VERIFY the screen instead asks for the kept password and closes when it matches.
 */
public class CreateGesturePasswordActivity extends Activity {
    public static final String EXTRA_VERIFY = "verify";
    static final String PREFS = "gesture_password";
    /**
     * A pattern of fewer than 4 distinct points is rejected in both modes, before any hashing.
     */
    static final int MIN_POINTS = 4;

    /**
     * Digits of the tapped points in tap order, for example "1593". clear() empties it after every
     * press of done.
     */
    private final StringBuilder pattern = new StringBuilder();
    /**
     * The first-round drawing during creation; null means the next done is a first round.
     */
    private String first;
    private boolean verify;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gesture_password);
        verify = getIntent().getBooleanExtra(EXTRA_VERIFY, false);
        tip = (TextView) findViewById(R.id.gesture_tip);
        tip.setText(verify ? R.string.gesture_draw_unlock : R.string.gesture_draw_new);
        GridLayout grid = (GridLayout) findViewById(R.id.gesture_points);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Point numbers 1 to 9 come from the order of the grid's children, so reordering them
            // in the layout changes which patterns match stored hashes.
            final int point = i + 1;
            grid.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeated tap on the same point is ignored. Points are single digits, so
                    // searching for the digit is enough.
                    if (pattern.indexOf(String.valueOf(point)) < 0) {
                        pattern.append(point);
                        v.setSelected(true);
                    }
                }
            });
        }
        ((Button) findViewById(R.id.gesture_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    void done() {
        // The pattern is read before clear() empties the builder, so every outcome, success or
        // error, leaves a blank grid for the next try.
        String p = pattern.toString();
        clear();
        if (p.length() < MIN_POINTS) {
            tip.setText(R.string.gesture_too_short);
        } else if (verify) {
            // Compared with the hash stored under the current token. When nothing is stored,
            // getString returns null, equals fails and the wrong-pattern tip shows.
            if (hash(p).equals(getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(UserPrefs.getToken(), null))) {
                setResult(RESULT_OK);
                finish();
            } else {
                tip.setText(R.string.gesture_wrong);
            }
        } else if (first == null) {
            first = p;
            tip.setText(R.string.gesture_draw_again);
        } else if (!first.equals(p)) {
            // A confirmation that differs drops the first drawing, so creation starts over from
            // the first round.
            first = null;
            tip.setText(R.string.gesture_not_same);
        } else {
            // Only the hash is written. AppPrefs then records whose pattern it is and turns the
            // lock flag on, which ZdLockService reads at each screen-off.
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(UserPrefs.getToken(), hash(p)).apply();
            AppPrefs.setUserToken(UserPrefs.getToken());
            AppPrefs.setIslock(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In verify mode the back key does nothing, so the screen closes only through a matching
        // pattern.
        if (!verify) {
            super.onBackPressed();
        }
    }

    private void clear() {
        pattern.setLength(0);
        GridLayout grid = (GridLayout) findViewById(R.id.gesture_points);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setSelected(false);
        }
    }

    static String hash(String p) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(p.getBytes("UTF-8"))) {
                // Each digest byte becomes two lowercase hex digits, so the 32-byte SHA-256 result
                // is a 64-character string.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // The Java platform must provide SHA-256 and UTF-8, so this is not expected to happen.
            // Any failure is rethrown unchecked rather than returning a hash that could match.
            throw new IllegalStateException(e);
        }
    }
}
