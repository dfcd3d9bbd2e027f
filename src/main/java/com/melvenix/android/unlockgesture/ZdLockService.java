/*
 * A started service that, while running, listens for the screen turning off. When the gesture lock
 * is on, it puts the gesture screen in front in verify mode. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it lives exactly as long as the service, between
 * startService and stopService.
 */
package com.melvenix.android.unlockgesture;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.melvenix.android.data.prefs.AppPrefs;

/**
 * While the app is locked with a gesture password: each time the screen goes off, the gesture
 * screen is put in front (verify mode), so the app asks for the password when the user is back.
 */
public class ZdLockService extends Service {
    private final BroadcastReceiver screenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The lock flag is read anew at each screen-off, so clearing it takes effect without
            // stopping the service.
            if (AppPrefs.islock()) {
                Intent lock = new Intent(context, CreateGesturePasswordActivity.class);
                lock.putExtra(CreateGesturePasswordActivity.EXTRA_VERIFY, true);
                // A service context has no task of its own, and Android requires NEW_TASK to start
                // an activity from it.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lock);
            }
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, ZdLockService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, ZdLockService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The system delivers ACTION_SCREEN_OFF only to receivers registered in code, which is why
        // this listener lives in a running service.
        registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOff);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only ever started and stopped.
        return null;
    }
}
