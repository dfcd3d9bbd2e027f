/*
 * Caches the network state in a static field on each broadcast. isNetworkAvailable returns that
 * cached value, or asks RuntimeConfig directly while no broadcast has arrived.
 */
package com.dornemex.eas.eclite.support.net.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.config.RuntimeConfig;

/**
 * Keeps the network state the system last told (connectivity change); before any news it asks the
 * system. The message list polls only while it is available.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * A Boolean, so null can mean no broadcast yet rather than a known false.
     */
    private static Boolean available;

    @Override
    public void onReceive(Context context, Intent intent) {
        available = RuntimeConfig.isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        return available != null ? available : RuntimeConfig.isNetworkAvailable();
    }
}
