/*
 * Keeps the device's push token in shared config and registers it with the server on a background
 * thread, reporting the outcome on the main thread. registerPush and pushStart use the token set
 * in memory by setUseDeviceToken first, otherwise the stored one, and skip registration when
 * neither exists. Incoming messages are parsed first: in front they only start the unread-count
 * service; in the background they post a notification. Tapping that notification opens the home
 * window with the parsed message, the same way gotoHomeMainFragmentActivity does.
 */
package com.melvenix.android.ui.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dornemex.eas.eclite.message.RegisterDeviceTokenRequest;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.service.GetUnreadService;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.PushJumpUtil;

/**
 * The app's side of push: the device token (kept, and told to the XT server once signed in),
 * incoming push messages (a notification in the background, fresh unread counts in front), and
 * the way from a tapped notification into the home window, which routes it (PushJumpUtil).
 */
public class MelvenixPushManager {
    public static final String KEY_DEVICE_TOKEN = "deviceToken";
    public static final String KEY_DEVICE_TYPE = "deviceTokenType";
    static final String CHANNEL = "push";
    /**
     * The state value that getMessage compares against to choose a notification over an unread
     * fetch.
     */
    static final int STATE_BACKGROUND = 256;

    /**
     * Token held in memory; when set it takes priority over the stored one. As a static field it
     * lasts only as long as the process.
     */
    private static String useDeviceToken;

    public interface Callback {
        void onSuccess(Object obj);

        void onFail(int code, String msg);
    }

    /** On the home window's start: the token the device already has is told to the server. */
    public static void registerPush(Activity activity) {
        // Same as pushStart; the activity is used only as a context.
        pushStart(activity);
    }

    /** Tells the server the kept token again (after a network change or sign-in). */
    public static void pushStart(Context context) {
        // For example, with setUseDeviceToken("t1") called and "t0" stored, "t1" is registered;
        // with neither present, nothing is sent.
        String token = useDeviceToken != null ? useDeviceToken : AppSPConfigModule.getInstance().fetchString(KEY_DEVICE_TOKEN);
        String type = AppSPConfigModule.getInstance().fetchString(KEY_DEVICE_TYPE);
        if (!TextUtils.isEmpty(token)) {
            // An empty stored type falls back to the default type string; no callback is passed,
            // so the result is not reported.
            regDeviceToken(context, token, TextUtils.isEmpty(type) ? "HuaWei" : type, null);
        }
    }

    public static void setUseDeviceToken(String token) {
        useDeviceToken = token;
    }

    public static void storeYunzhijiaDeviceToken(Context context, String token) {
        // Stores only the token; regDeviceToken stores the type.
        AppSPConfigModule.getInstance().putString(KEY_DEVICE_TOKEN, token);
    }

    public static void regDeviceToken(final Context context, final String token, final String type, final Callback callback) {
        // The type is saved before the request, so it stays stored even if the request fails.
        AppSPConfigModule.getInstance().putString(KEY_DEVICE_TYPE, type);
        // Created on the caller's thread but bound to the main looper, so the callback always runs
        // on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                RegisterDeviceTokenRequest req = new RegisterDeviceTokenRequest();
                req.deviceToken = token;
                req.deviceType = type;
                final Response resp = new Response() {
                };
                // Runs off the main thread; resp is read only after this call returns.
                HttpRemoter.doRemote(req, resp);
                if (callback != null) {
                    main.post(new Runnable() {
                        public void run() {
                            if (resp.isOk()) {
                                callback.onSuccess(token);
                            } else {
                                callback.onFail(resp.getErrorCode(), resp.getError());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** A push message: in the background (state 256) a notification, in front the unread counts are fetched. */
    public static void getMessage(Context context, String content, int state) {
        BaiduPushMessage pm = BaiduPushMessage.parseMessage(content);
        // Content that does not parse is dropped, with no notification and no fetch.
        if (pm == null) {
            return;
        }
        if (state != STATE_BACKGROUND) {
            GetUnreadService.startService(context.getApplicationContext());
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it in place, so making this call for
            // every message is fine.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = homeIntent(context, pm);
        // content.hashCode() serves as both the request code and the notification id, so a repeat
        // of the same content replaces the earlier notification and its intent, while different
        // content gets its own entry.
        PendingIntent pi = PendingIntent.getActivity(context, content.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(content.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(pm.content)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
    }

    public static void gotoHomeMainFragmentActivity(Context context, BaiduPushMessage pm) {
        // Can start from any context, because homeIntent sets NEW_TASK.
        context.startActivity(homeIntent(context, pm));
    }

    private static Intent homeIntent(Context context, BaiduPushMessage pm) {
        Intent intent = new Intent(context, HomeMainFragmentActivity.class);
        // The parsed message is sent under the key that PushJumpUtil reads to route it.
        intent.putExtra(PushJumpUtil.NOTIFICATION_BAIDU_PUSH_MESSAGE, pm);
        // NEW_TASK lets a context that is not an activity start the home window. CLEAR_TOP removes
        // the activities above an existing home window, and without SINGLE_TOP that window is
        // recreated to receive the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
