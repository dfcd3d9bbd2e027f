/*
 * Runs one update download per start. onStartCommand reads the URL, file name and title from the
 * intent and posts an ongoing progress notice. It then hands a download packet to the shared HTTP
 * engine, which writes to the path from apkFile. A callback later replaces that same notice, under
 * one fixed id, with either a tap-to-install notice or a failure notice, and stops the service for
 * that start id. Nothing binds to it.
 */
package com.melvenix.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDOutSideDowmLoadPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.BusinessPacket;
import com.melvenix.client.R;

import java.io.File;

/**
 * Downloads the new version: extras "address" (the file's URL), "download" (the file's name, without
 * ".apk") and "titleId" (the notification's title). The download packet writes it to
 * {@link #apkFile}; a notification shows the download running, then offers to install it.
 */
public class UpdateBarService extends Service {
    private static final String CHANNEL = "upgrade";

    /** Where a download named name is saved: the app's external Download folder, name + ".apk". */
    public static File apkFile(Context context, String name) {
        // A null name falls back to "update". A name of "app-2" gives the app's external Download
        // folder plus app-2.apk, and null gives update.apk. The same name always maps to the same
        // file.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), (name == null ? "update" : name) + ".apk");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service: binding gives no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without a URL there is nothing to download, so this start ends at once. START_NOT_STICKY
        // keeps the system from restarting the service after it is killed.
        if (intent == null || intent.getStringExtra("address") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // titleId is a string resource id; without it the app name is the title.
        final String title = getString(intent.getIntExtra("titleId", R.string.app_name));
        final File apk = apkFile(this, intent.getStringExtra("download"));
        // setProgress(0, 0, true) shows an indeterminate bar, since nothing here updates it with
        // real progress. Ongoing keeps the user from swiping it away while the download runs.
        notify(builder(title, "正在下载新版本…").setProgress(0, 0, true).setOngoing(true));
        HttpClientKDOutSideDowmLoadPacket packet = BusinessPacket.downLoadOutSideFile(intent.getStringExtra("address"), apk.getPath());
        // The engine runs the packet and calls back later, while onStartCommand returns at once.
        // The service must therefore stay started until a callback calls stopSelf.
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, this,
                new GJHttpCallBack<HttpClientKDOutSideDowmLoadPacket>() {
                    @Override
                    public void onSuccess(int Id, HttpClientKDOutSideDowmLoadPacket packet) {
                        // FileProvider turns the file into a content URI under the authority
                        // package name + ".update". A provider with that authority, whose paths
                        // cover apkFile's folder, must be declared, or getUriForFile throws. The
                        // read grant lets the installer open the URI.
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(FileProvider.getUriForFile(UpdateBarService.this, getPackageName() + ".update", apk),
                                        "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Same id as the progress notice, so this replaces it. FLAG_IMMUTABLE is
                        // required for PendingIntents from API 31 on. Auto-cancel removes the
                        // notice once it is tapped.
                        UpdateBarService.this.notify(builder(title, "下载完成，点击安装").setProgress(100, 100, false).setAutoCancel(true)
                                .setContentIntent(PendingIntent.getActivity(UpdateBarService.this, 0, install, PendingIntent.FLAG_IMMUTABLE)));
                        // stopSelf with a start id stops the service only if no later start has
                        // come in, so a download started meanwhile keeps it alive.
                        stopSelf(startId);
                    }

                    @Override
                    public void onFail(int Id, HttpClientKDOutSideDowmLoadPacket packet, AbsException exception) {
                        packet.httpCancel();
                        // Replaces the progress notice; auto-cancel lets the user clear it.
                        UpdateBarService.this.notify(builder(title, "下载失败").setAutoCancel(true));
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    private NotificationCompat.Builder builder(String title, String text) {
        // Every notice uses the upgrade channel and the launcher icon; callers add progress and
        // tap behavior.
        return new NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title).setContentText(text);
    }

    private void notify(NotificationCompat.Builder builder) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating one that already exists is harmless, so this runs
        // before every notice.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        // All update notices share this one id, so each call replaces the one before.
        nm.notify(MelvenixConfiguration.notification_ID_FOR_UPGRADE, builder.build());
    }
}
