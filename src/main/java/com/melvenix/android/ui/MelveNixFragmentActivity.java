package com.melvenix.android.ui;


import com.melvenix.android.event.DialogEvent;
import com.melvenix.android.util.BusProvider;
import com.squareup.otto.Subscribe;

/**
 * A SwipeBackActivity that, while in front, shows the dialogs posted to the bus as DialogEvents
 * (such as a voice-meeting invitation), unless it turns canShowDialog off.
 */
public class MelveNixFragmentActivity extends SwipeBackActivity {

    protected boolean canShowDialog = true;

    private final Object dialogSubscriber = new Object() {
        @Subscribe
        public void onDialogEvent(DialogEvent event) {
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
        BusProvider.unregister(dialogSubscriber);
        super.onPause();
    }
}
