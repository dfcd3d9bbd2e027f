/*
 * On each broadcast it looks up the first reminder that is on for today's weekday, formats the
 * current time as HH:mm, and posts a notification only when the two match exactly. On Android 8
 * and later the notification uses its own channel. Tapping it opens the app's launcher activity,
 * and the single fixed id makes a later post replace the earlier one.
 */
package com.zenleMex.checkin.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenleMex.checkin.dao.SignRemindNewHelper;
import com.zenleMex.checkin.domain.SignRemindNewInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Woken each minute by the home window's alarm while a check-in reminder is on: when the time is
 * today's reminder time, a notification asks the user to check in; tapping it opens the app.
 */
public class CheckinRemindReceiver extends BroadcastReceiver {
    static final String CHANNEL = "checkin_remind";
    static final int NOTIFY_ID = 5501;

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar now = Calendar.getInstance();
        // Calendar's DAY_OF_WEEK runs from Sunday 1 to Saturday 7, the same numbering as
        // repeatWeek.
        SignRemindNewInfo info = SignRemindNewHelper.getInstance().query(true,
                String.valueOf(now.get(Calendar.DAY_OF_WEEK)));
        // Locale.US keeps the digits ASCII whatever the device language, so remindTime must use
        // the same zero-padded 24-hour form, for example 08:30.
        String hm = new SimpleDateFormat("HH:mm", Locale.US).format(now.getTime());
        if (info == null || !hm.equals(info.remindTime)) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so this can run on every match.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "签到提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity the notification is still posted, but tapping it opens
        // nothing.
        PendingIntent pi = open == null ? null
                : PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("签到提醒")
                .setContentText("到签到时间了，别忘了打卡")
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
    }
}
