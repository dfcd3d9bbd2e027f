/*
 * Ties two listeners to the lifecycle. A receiver for the "dissolveGroup" broadcast lives from
 * onCreate to onDestroy and only sets isDissolveGroup. A bus subscriber is registered only between
 * onResume and onPause, so only the activity in front shows posted dialogs. Subclasses read
 * isDissolveGroup and may clear canShowDialog.
 */
package com.melvenix.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.melvenix.android.event.DialogEvent;
import com.melvenix.android.util.BusProvider;
import com.squareup.otto.Subscribe;

/**
 * A SwipeBackActivity that, while in front, shows the dialogs posted to the bus as DialogEvents
 * (such as a voice-meeting invitation), unless it turns canShowDialog off.
 */
public class MelveNixFragmentActivity extends SwipeBackActivity {

    protected boolean canShowDialog = true;
    /** Set when a "dissolveGroup" broadcast came while this screen was up (a voice meeting then ends). */
    protected boolean isDissolveGroup;

    private final BroadcastReceiver dissolveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isDissolveGroup = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED keeps other apps'
            // broadcasts from reaching this receiver.
            registerReceiver(dissolveReceiver, new IntentFilter("dissolveGroup"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dissolveReceiver, new IntentFilter("dissolveGroup"));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(dissolveReceiver);
        super.onDestroy();
    }

    private final Object dialogSubscriber = new Object() {
        @Subscribe
        public void onDialogEvent(DialogEvent event) {
            // Skips when the screen is closing or the event carries no builder, so no dialog is
            // shown on a finishing window.
            if (canShowDialog && !isFinishing() && event.getBuilder() != null) {
                event.getBuilder().show(MelveNixFragmentActivity.this);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.register(dialogSubscriber);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, so a paused screen gets no events; dialogs posted
        // while it is paused are not shown here.
        BusProvider.unregister(dialogSubscriber);
        super.onPause();
    }
}
