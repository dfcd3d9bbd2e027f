package com.melvenix.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dornemex.eas.eclite.message.EnterpriseUnCountRequest;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.event.UnreadChangedEvent;
import com.melvenix.android.push.PushUtils;
import com.melvenix.android.util.BusProvider;

import org.json.JSONObject;

/**
 * While the home window runs: asks the XT server for the unread count now and every minute, keeps
 * it in RuntimeConfig and tells the screens (UnreadChangedEvent), and runs a round of the push
 * channel's queries (PushUtils.queryRound). A start while running asks at once.
 */
public class GetUnreadService extends Service {
    static final long PERIOD_MS = 60 * 1000;

    private Handler handler;
    private final Runnable poll = new Runnable() {
        public void run() {
            fetch();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, GetUnreadService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, GetUnreadService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(poll);
        handler.post(poll);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(poll);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void fetch() {
        new Thread(new Runnable() {
            public void run() {
                final UnreadResponse resp = new UnreadResponse();
                HttpRemoter.doRemote(new EnterpriseUnCountRequest(), resp);
                if (resp.isOk()) {
                    RuntimeConfig.setUnreadMessage(resp.unreadTotal);
                    BusProvider.postOnMain(new UnreadChangedEvent(RuntimeConfig.getCount()));
                }
                PushUtils.queryRound();
            }
        }).start();
    }

    /** data.unreadTotal of the answer. */
    static class UnreadResponse extends Response {
        int unreadTotal;

        @Override
        protected void decodeBody(JSONObject bodyJSON) throws Exception {
            JSONObject data = bodyJSON.optJSONObject("data");
            unreadTotal = data == null ? 0 : data.optInt("unreadTotal");
        }
    }
}
