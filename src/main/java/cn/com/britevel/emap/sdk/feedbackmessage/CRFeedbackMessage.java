/*
 * Sends a user feedback message, such as a complaint, advice or opinion, to the platform under a
 * fixed API code. feedbackMessage first stores the context statically and builds a device record
 * through getDeviceInfo. It then adds the Base64-encoded title and body, the user name and the
 * type, and posts the record through the agent to the caller's callback.
 */
package cn.com.britevel.emap.sdk.feedbackmessage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 意见反馈接口，收集用户意见、建议、投诉
 */
public class CRFeedbackMessage {

    private CRFeedbackMessage() {
        /* cannot be instantiated */
    }

    /**
     * Values meant for feedbackType; feedbackMessage sends whatever string it is given without
     * checking it.
     */
    public static final String FEEDBACKTYPE_COMPLAINTS = "complaints";
    public static final String FEEDBACKTYPE_ADVICE = "advice";
    public static final String FEEDBACKTYPE_OPINION = "opinion";

    private static final String APICODE = "M0029000008";

    /**
     * Read by getDeviceInfo, so feedbackMessage sets it before building the record.
     */
    private static Context mContext;

    public static void feedbackMessage(Context context, String username, String token, String apiVersion,
                                       String appcode, String feedbackType, String title, String info, StringCallBack callBack) {
        mContext = context;
        JSONObject deviceInfo = getDeviceInfo();

        try {
            // Title and body are sent as UTF-8 Base64 without line breaks; a null title or body
            // throws here, and the catch drops the request without calling the callback.
            deviceInfo.put("title", Base64.encodeToString(title.getBytes("UTF-8"), Base64.NO_WRAP));
            deviceInfo.put("info", Base64.encodeToString(info.getBytes("UTF-8"), Base64.NO_WRAP));
            // A null username or feedbackType makes JSONObject.put remove the key rather than add
            // it.
            deviceInfo.put("username", username);
            deviceInfo.put("feedbackType", feedbackType);
            CRAPIAgent.getInstance(mContext).postEMAPString()
                    .addBizReqJSONData(deviceInfo)
                    .setSysApicode(APICODE)
                    .setSysAppcode(appcode)
                    .setSysApiversion(apiVersion)
                    .setSysToken(token)
                    .execute(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the same fields as the crash report's device record; the package lookup comes first,
     * so on failure the object has no keys and the feedback goes out without OSInfo, appVersion
     * and createTime.
     */
    private static JSONObject getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            deviceInfo.put("OSInfo", "Android_SDK-" + android.os.Build.VERSION.SDK_INT);
            deviceInfo.put("appVersion", pi.versionName == null ? "null" : pi.versionName);
            deviceInfo.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;

    }
}
