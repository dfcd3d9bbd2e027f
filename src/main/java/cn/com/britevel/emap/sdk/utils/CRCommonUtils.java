/*
 * Collects a few device and app facts into a JSONObject used for reporting.
 */
package cn.com.britevel.emap.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CRCommonUtils {

    private CRCommonUtils() {

    }

    /**
     * 提供设备基本信息
     *
     * @param mContext 上下文
     * @return 返回JSONObject
     */
    public static JSONObject getDeviceInfo(Context mContext) {
        // A failure below, such as a missing package entry or a JSON error, is only printed. The
        // caller then gets the object with just the keys put before the failure.
        JSONObject deviceInfo = new JSONObject();
        try {
            // 从安装的app属性获取内容
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

            // 获取设备id
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; without it the device id is left null
            // and the placeholder below is used.
            String deviceId = null;
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // The OS value is the API level after a fixed prefix; API level 28 gives
            // "Android_SDK-28".
            deviceInfo.put("OSInfo", "Android_SDK-" + Build.VERSION.SDK_INT);
            deviceInfo.put("appId", mContext.getPackageName());
            // A null versionName is written as the text "null", not as JSON null.
            deviceInfo.put("appVersion",
                    pi.versionName == null ? "null" : pi.versionName);
            // The timestamp uses the default time zone and locale, with millisecond precision.
            deviceInfo.put("createTime", new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
            // A null or empty id is replaced by a fixed placeholder, so this key never holds an
            // empty value.
            deviceInfo.put("deviceId", TextUtils.isEmpty(deviceId) ? "000000000000000"
                    : deviceId);
            deviceInfo.put("deviceType", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }
}
