/*
 * Checks the server for a newer build and drives the upgrade flow around the result. `check`
 * fetches the latest version info asynchronously and compares its build number with the one in the
 * bundled raw resource `android`. On a newer build it saves the upgrade details to `AppPrefs` and
 * tells the listener. `showUpgradeDialog(Activity)` later rebuilds a `Version` from those saved
 * values and offers a download through `UpdateBarService`, provided external storage is mounted.
 * `gotoAndroidMarket` opens the store app, or falls back to a dialog that opens a web page, and
 * `checkApk` fetches the same info and parses it on a background task.
 */
package com.melvenix.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.Version;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDOutSideGetLeastVersionInfoPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.service.UpdateBarService;
import com.melvenix.android.util.NotificationUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.lib.DialogFactory;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class CheckNewVersion {

    /**
     * The request is queued on the concurrent HTTP engine, so this returns at once and exactly one
     * listener method is called later from the callbacks.
     */
    public static void check(final Context context, final CheckNewVersionListener listener) {
        HttpClientKDOutSideGetLeastVersionInfoPacket packet = new HttpClientKDOutSideGetLeastVersionInfoPacket();
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, context, new GJHttpCallBack<HttpClientKDOutSideGetLeastVersionInfoPacket>() {

            @Override
            public void onSuccess(int Id, HttpClientKDOutSideGetLeastVersionInfoPacket packet) {
                boolean flag = false;
                /* 解析服务器返回的最新的版本数据 begin */
                JSONObject json = packet.mJsonObject;
                // The code treats a null result as possible: the null checks below keep the flag
                // false when either side is missing.
                final Version version = Version.constructResponse(json);
                // This stays 0 if the server build number cannot be parsed.
                int lastestBuildNo = 0;// 服务器
                /* 解析服务器返回的最新的版本数据 end */

                //解析本地版本数据 begin
                InputStream inputReader = context.getResources().openRawResource(R.raw.android);
                Version myVersion = null;
                int myBuildNo = 0;// 本地
                try {
                    // The remote build number is parsed before the local file is read, so a parse
                    // failure here leaves `myVersion` null and the result is "no new version".
                    lastestBuildNo = Integer.parseInt(version.lastestBuildNo);
                    JSONObject mJsonObject = new JSONObject(IOUtils.toString(inputReader, "UTF-8"));
                    myVersion = Version.constructResponse(mJsonObject);
                    myBuildNo = Integer.parseInt(myVersion.lastestBuildNo);
                } catch (Exception e) {
                    if (version != null && myVersion != null) {
                        myVersion.lastestBuildNo = "8888";
                    }
                }
                // This is an upgrade only when both versions exist and the remote build is
                // strictly greater. For example, remote "120" against local "118" gives true,
                // while "118" against "118" gives false.
                if (version != null && myVersion != null) {
                    if (lastestBuildNo > myBuildNo) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
                //有升级的条件
                if (flag) {
                    // The details are saved before the listener runs, so
                    // `showUpgradeDialog(Activity)` can rebuild the dialog later without the
                    // server response.
                    AppPrefs.setComment_url(version.commentUrl);
                    AppPrefs.setNew_version_code(version.lastestVersionCode);
                    AppPrefs.setNew_version_url(version.lastestVersionFileUrl);
                    AppPrefs.setNew_version_desc(version.desc);
                    AppPrefs.setNewVersion_name(version.lastestVersion);
                    AppPrefs.setHas_new_level(true);
                    listener.hasNewVerison(version,myVersion);
                } else {
                    // Clearing the flag keeps a "new version" state from an earlier check from
                    // outliving this result.
                    AppPrefs.setHas_new_level(false);
                    listener.noNewVersion();
                }
            }

            @Override
            public void onFail(int Id, HttpClientKDOutSideGetLeastVersionInfoPacket packet, AbsException error) {
                // On a network failure nothing is written to preferences, so `has_new_level` keeps
                // its previous value.
                listener.onFail();
            }
        });
    }

    /**
     * Receives the outcome of `check`: exactly one of these methods is called per call.
     */
    public interface CheckNewVersionListener {
        public void onFail();

        public void noNewVersion();

        public void hasNewVerison(Version latestVersion,Version localVersion);
    }

    /**
     * 获取本地存储的版本信息数据，显示更新弹框
     *
     * @param context
     */
    public static void showUpgradeDialog(Activity context) {
        // Only the fields saved in `check` are restored here; `lastestBuildNo` is not stored, so
        // it keeps the `Version` default.
        final Version version = new Version();
        version.commentUrl = AppPrefs.getComment_url();
        version.lastestVersionCode = AppPrefs.getNew_version_code();
        version.lastestVersionFileUrl = AppPrefs.getNew_version_url();
        version.desc = AppPrefs.getNew_version_desc();
        version.lastestVersion = AppPrefs.getNewVersion_name();

        showUpgradeDialog(context, version);
    }

    /**
     * 更新提示框
     *
     * @param context 上下文
     * @param version 版本对象
     */
    public static void showUpgradeDialog(final Activity context, final Version version) {
        // The pending upgrade notification is cleared, so the dialog replaces it rather than
        // duplicating it.
        cancelNotification(context);
        // A null description becomes an empty message, so the dialog always gets a string.
        DialogFactory.showAlert(context, context.getString(R.string.UMUpdateTitle), version.desc != null ? version.desc : "", context.getString(R.string.download),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String d_url = version.lastestVersionFileUrl;
                        dialog.dismiss();
                        // When storage is not mounted, `checkSDCard` shows a toast and the
                        // download is skipped.
                        if (checkSDCard(context)) {
                            // A null or blank URL quietly does nothing after the dialog closes.
                            if (d_url != null && !d_url.trim().equals("")) {

                                try {
                                    // The download itself is left to `UpdateBarService`, which
                                    // gets the title resource id, the file address and a download
                                    // marker as extras.
                                    Intent updateIntent = new Intent(context, UpdateBarService.class);
                                    updateIntent.putExtra("titleId", com.melvenix.lib.R.string.app_name);
                                    updateIntent.putExtra("address", d_url);
                                    updateIntent.putExtra("download", "yzj");
                                    context.startService(updateIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                        }

                    }
                }, context.getString(com.melvenix.lib.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null);
    }

    public static void cancelNotification(Context context) {
        NotificationUtils.cancelNotification(context,
                MelvenixConfiguration.notification_ID_FOR_UPGRADE);
    }

    public static void gotoAndroidMarket(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // `getPackageInfo` throws `NameNotFoundException` when the `com.android.vending`
            // package is absent, which leads to the web fallback. Any other error abandons the
            // call silently.
            pm.getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 没有安装应用市场，提示去网页下载
            downloadMarketAndroidToSite(context);
            return;
        } catch (Exception e) {
            return;
        }
        try {
            // The market scheme is handled by the store app; a failure to start it is swallowed.
            Uri uri = Uri.parse("market://details?id=com.melvenix.client");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void downloadMarketAndroidToSite(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.attention);
        alertDialog.setMessage(R.string.download_google_market);
        // The positive button prefers the comment URL saved by `check` when it has text, and
        // otherwise uses the fixed store page.
        alertDialog.setPositiveButton(R.string.go_to, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String commentUrl = "https://play.google.com/store/apps/details?id=com.melvenix.client";
                    String commentUrlFromServer = AppPrefs.getComment_url();
                    if (StringUtils.hasText(commentUrlFromServer)) {
                        commentUrl = commentUrlFromServer;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(commentUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        alertDialog.setNegativeButton(com.melvenix.lib.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Returns false and shows a toast when external storage is unavailable, so callers only need
     * to branch on the result.
     */
    public static boolean checkSDCard(Context context) {
        boolean flag = true;
        if (!chekSDCardExist()) {
            flag = false;
            ToastUtils.showMessage(context, context.getResources().getString(R.string.without_sdcard));
        }
        return flag;
    }

    public static boolean chekSDCardExist() {
        // Only `MEDIA_MOUNTED` counts as present, so read-only or unmounted storage gives false.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        return sdCardExist;
    }

    /**
     * 检查apk
     *
     * @param context the apk context
     */
    public static void checkApk(final Context context) {
        HttpClientKDOutSideGetLeastVersionInfoPacket packet = new HttpClientKDOutSideGetLeastVersionInfoPacket();
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, context, new GJHttpCallBack<HttpClientKDOutSideGetLeastVersionInfoPacket>() {

            @Override
            public void onSuccess(int Id, final HttpClientKDOutSideGetLeastVersionInfoPacket packet) {
                // The parsing moves off the callback onto a concurrent task. `success` runs after
                // `run` completes.
                TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

                    private boolean result = true; //设置false 说明需要退出所有的apk
                    @Override
                    public void success(Object data) {
                        // The broadcast is sent only when `result` is false.
                        if (!result) {
                            context.sendBroadcast(new Intent("forse_quite_apk"));
                        }
                    }

                    @Override
                    public void run(Object jsonObject) throws AbsException {
                        // Parse and read errors are caught and printed here, so they do not reach
                        // `fail`.
                        try {
                            JSONObject remotejson = packet.mJsonObject;
                            Version remoteversion = Version.constructResponse(remotejson);
                            Integer.parseInt(remoteversion.lastestBuildNo);

                            InputStream inputReader = context.getResources().openRawResource(R.raw.android);

                            JSONObject localJson = new JSONObject(IOUtils.toString(inputReader, "UTF-8"));
                            Version localVersion = Version.constructResponse(localJson);
                            Integer.parseInt(localVersion.lastestBuildNo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(Object data, AbsException exception) {
                        exception.printStackTrace();
                    }
                }, context);
            }

            @Override
            public void onFail(int Id, HttpClientKDOutSideGetLeastVersionInfoPacket packet, AbsException error) {
                error.printStackTrace();
            }
        });
    }
}
