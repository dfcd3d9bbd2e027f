/*
 * Gathers app and device details and either posts them to the platform agent or returns them as a
 * JSON string. The details are the app version name, Android SDK level, locale country and
 * language, and brand and model. The post goes under a fixed API code with encryption switched on.
 * Both paths read the same values in the same way: sendDeviceInfo hands the result to the caller's
 * callback, while getDeviceInfoJson returns it directly.
 */
package cn.com.britevel.emap.sdk.deviceinfocollection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP设备信息收集
 * 功能：采集设备信息
 */
public class CRDeviceInfoCollection {


    private CRDeviceInfoCollection() {
        /* cannot be instantiated */
    }

    private static final String REQUEST_TAG = "CRDeviceInfoCollection";

    /**
     * Fixed API code sent as the system apicode; unlike the app-info lookup, callers cannot pass a
     * different one.
     */
    private static final String APICODE = "M0029000001";

    /**
     * 发送设备的信息
     * @param appcode 应用标识
     * @param token token信息
     * @param apiVersion public接口版本
     * @param callback 回调类
     * @throws RuntimeException
     */
    public static void sendDeviceInfo(Context context, String appcode, String token, String apiVersion, ResultCallback callback)
             throws RuntimeException {
        // The package lookup runs while the arguments are built, so if it throws
        // NameNotFoundException the chain never reaches execute and the callback is never called.
        try {
            // deviceVersion comes out as, for example, "Android_SDK:28" and deviceModel as the
            // brand and model joined by a colon.
            CRAPIAgent.getInstance(context).postEMAPString()
                    .setSysAppcode(appcode)
                    .setSysApiversion(apiVersion)
                    .setSysToken(token)
                    .setSysApicode(APICODE)
                    .setSysIsencrypt(true)
                    .addBizParam("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .addBizParam("deviceVersion", "Android_SDK:" + Build.VERSION.SDK_INT)
                    .addBizParam("area", context.getResources().getConfiguration().locale.getCountry())
                    .addBizParam("language", context.getResources().getConfiguration().locale.getLanguage())
                    .addBizParam("deviceModel", Build.BRAND + ":" + Build.MODEL)
                    .tag(REQUEST_TAG)
                    .execute(callback);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取设备的信息以json字符串形式输出
     */
    public static String getDeviceInfoJson(Context context) {
        // Filled in a fixed order; if the package lookup in the first put fails, the catch leaves
        // the object with no keys and the method returns "{}".
        JSONObject bizObj = new JSONObject();
        try {
            bizObj.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            bizObj.put("deviceVersion", "Android_SDK:" + Build.VERSION.SDK_INT);
            bizObj.put("area", context.getResources().getConfiguration().locale.getCountry());
            bizObj.put("language", context.getResources().getConfiguration().locale.getLanguage());
            bizObj.put("deviceModel", Build.BRAND + ":" + Build.MODEL);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bizObj.toString();
    }
}
