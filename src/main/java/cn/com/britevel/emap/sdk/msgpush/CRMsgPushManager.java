/*
 * Registers the device with the push client and reports its device token to the EMAP gateway, and
 * later unregisters it. registerAPP loads the host and port from crc_emap_sdk.properties, starts
 * the push client, then a background thread waits about four seconds and polls every two seconds
 * until a device token appears, and registerAPP3 then posts the registration. unRegisterAPP needs
 * that token; it interrupts the polling thread, cancels a pending registration request, stops the
 * push client and posts the unregistration. Credentials and the token live in static fields shared
 * by both flows, so the latest call's values are sent.
 */
package cn.com.britevel.emap.sdk.msgpush;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.britevel.emap.sdk.sslsocketpost.CRRequestParameter;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;
import cn.com.britevel.emap.sdk.utils.CROkHttpClientManager;
import cn.com.britevel.emap.sdk.utils.PropertiesUtils;

import com.jianq.mpc2.client.MessagePushManager;

import java.util.Properties;

import org.json.JSONObject;

public class CRMsgPushManager {
    private static final String TAG = CRMsgPushManager.class.getSimpleName();
    private static final String REQUEST_TAG_REGISTER = "CRMsgPushManager_register";
    private static final String REQUEST_TAG_UNREGISTER = "CRMsgPushManager_unregister";
    /**
     * Ends the polling loop once a token has been obtained.
     */
    private static boolean isStatMPC2Successed = false;//mpc集群是否启动
    /**
     * Empty until the first registration, null while polling, then the polled token.
     */
    private static String deviceToken = "";
    private static String mpc_host_ip = "";
    private static String mpc_host_port = "";
    private static final String APICODE_REGISTER = "M0029000003";
    private static final String APICODE_UNREGISTER = "M0029000004";
    private static String mUserId;
    private static String mToken;
    private static String mAppcode;
    private static String mApiversion;
    /**
     * Default keep-alive time, replaced only by a positive value from setKeeperTime.
     */
    private static int keeperTime = 60;
    /**
     * Default notification limit, replaced only by a positive value from setNotifyLimitCount.
     */
    private static int notifyLimitCount = 3;
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Polling thread from the latest registerAPP call.
     */
    private static Thread monitorThread;
    /**
     * Poll interval in milliseconds.
     */
    private static final int TAKT_TIME = 2000;

    private CRMsgPushManager() {
    }

    private static void initParam(Context context) {
        // Host and port are read only while either is empty, and single-project mode is set on
        // that same load.
        if (TextUtils.isEmpty(mpc_host_ip) || TextUtils.isEmpty(mpc_host_port)) {
            Properties prop = PropertiesUtils.getProperties(context, "crc_emap_sdk.properties");
            mpc_host_ip = prop.getProperty("mpc_host_ip");
            mpc_host_port = prop.getProperty("mpc_host_port");
            MessagePushManager.setSingleProject(context, true);
        }
    }

    private static void getDeviceToken(Context context) throws NumberFormatException{
        // An empty or non-numeric port throws NumberFormatException to the registerAPP caller
        // before any polling thread starts.
        MessagePushManager.startMpc2Service(context, mpc_host_ip, Integer.parseInt(mpc_host_port));
    }

    /**
     * 设备注册接口
     * @param context
     * @param appcode
     * @param token
     * @param apiversion
     * @param userId
     * @param callback
     * @throws NumberFormatException mpc_host_port不是有效数字时抛出
     */
    public static void registerAPP(@NonNull final Context context, String appcode, String token, String apiversion, String userId, final ResultCallback callback) throws NumberFormatException{
        initParam(context);
        mAppcode = appcode;
        mToken = token;
        mApiversion = apiversion;
        mUserId = userId;
        // Reset so a new poll loop runs even after an earlier registration succeeded.
        isStatMPC2Successed = false;
        getDeviceToken(context);
        monitorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first check comes after 2 * 2000 + 1 = 4001 ms, giving the client
                    // started above time to produce a token.
                    Thread.sleep(2 * TAKT_TIME + 1);    //延缓检测
                    // Cleared so unRegisterAPP reports the device as not yet bound while polling
                    // runs.
                    deviceToken = null;
                    while (!isStatMPC2Successed) {
                        deviceToken = MessagePushManager.getDeviceToken(context);
                        if (deviceToken != null) {
                            DEBUG("成功得到了token：" + deviceToken);
                            isStatMPC2Successed = true;
                            // Runs on the polling thread, and the flag set just before ends the
                            // loop after this one registration.
                            registerAPP3(context, callback);//直接get设备Token并注册
                        } else {
                            Thread.sleep(TAKT_TIME);
                        }
                    }
                }catch (InterruptedException e1){
                    // An interrupt from unRegisterAPP ends the wait, and the interrupt status is
                    // set again on the thread.
                    if (!Thread.currentThread().isInterrupted())    Thread.currentThread().interrupt();
                }catch (Exception e){
                    // Any other exception ends polling without calling the callback.
                    e.printStackTrace();
                }
            }
        });
        monitorThread.start();
    }

    /**
     * Registers with the push client, then posts the device token with the stored credentials
     * under REQUEST_TAG_REGISTER so unRegisterAPP can cancel it, with a 30000 ms timeout. If the
     * package lookup fails, no request is sent and the callback is never called.
     */
    private static void registerAPP3(Context context, ResultCallback callback) {
        MessagePushManager.register(context);
        try {
            CRAPIAgent.getInstance(context).postEMAPString()
                    .setSysAppcode(mAppcode)
                    .setSysApiversion(mApiversion)
                    .setSysToken(mToken)
                    .setSysApicode(APICODE_REGISTER)
                    .setSysIsencrypt(true)
                    .addBizParam("userId", mUserId)
                    .addBizParam("deviceToken", deviceToken)
                    .addBizParam("pushType", "mpc")
                    .addBizParam("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .tag(REQUEST_TAG_REGISTER)
                    .build()
                    .connTimeOut(30 * 1000)
                    .execute(callback);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备解绑接口
     *
     * @param context
     * @param appcode
     * @param token
     * @param apiversion
     * @param userId
     * @param callback
     */
    public static void unRegisterAPP(@NonNull final Context context, String appcode, String token, String apiversion, String userId, final ResultCallback callback) {
        initParam(context);
        mAppcode = appcode;
        mToken = token;
        mApiversion = apiversion;
        mUserId = userId;
        // A null or empty token means polling never succeeded; the failure is reported with a null
        // request, and callback may be null.
        if (TextUtils.isEmpty(deviceToken)){
            if (callback != null) callback.onFailure(null, new RuntimeException("设备尚未绑定成功，不能进行解绑操作！"));
            return;
        }
        // Polling stops, and the cancel runs on its own thread so this method goes on without
        // waiting for it.
        if (monitorThread != null && !monitorThread.isInterrupted()){
            monitorThread.interrupt();//这里做一次原子检测的中止
            //取消尚未完成的注册请求
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CROkHttpClientManager.getInstance().cancelRequest(REQUEST_TAG_REGISTER);
                }
            }).start();
        }
        try {
            // A failure to stop the push client is only printed, so the unregistration request is
            // still sent.
            MessagePushManager.stopMpc2Service(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same body as the registration, but with APICODE_UNREGISTER and its own tag.
            CRAPIAgent.getInstance(context).postEMAPString()
                    .setSysAppcode(mAppcode)
                    .setSysApiversion(mApiversion)
                    .setSysToken(mToken)
                    .setSysApicode(APICODE_UNREGISTER)
                    .setSysIsencrypt(true)
                    .addBizParam("userId", mUserId)
                    .addBizParam("deviceToken", deviceToken)
                    .addBizParam("pushType", "mpc")
                    .addBizParam("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .tag(REQUEST_TAG_UNREGISTER)
                    .build()
                    .connTimeOut(30 * 1000)
                    .execute(callback);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private static CRRequestParameter setUpRequestParameter(Context context, String apiCode) {
        CRRequestParameter parameter = new CRRequestParameter(context);
        parameter.setSYSApicode(apiCode);
        parameter.setSYSApiversion(mApiversion);
        parameter.setSYSAppcode(mAppcode);
        parameter.setSYSToken(mToken);

        JSONObject object = new JSONObject();
        try {
            object.put("userId", mUserId);
            object.put("deviceToken", deviceToken);
            object.put("pushType", "mpc");
            object.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            parameter.addBizReqData(Base64.encodeToString(object.toString().getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter;
    }

    /**
     * 设置在线保活时间
     *
     * @param context
     * @param time
     */
    public static void setKeeperTime(@NonNull Context context, int time) {
        // A non-positive time is ignored, keeping the previous value.
        if (time > 0) {
            keeperTime = time;
            MessagePushManager.setKeeperTime(context, keeperTime);
        }
    }

    /**
     * 设置收通知最大个数
     *
     * @param context
     * @param notifycount
     */
    public static void setNotifyLimitCount(@NonNull Context context, int notifycount) {
        // A non-positive count is ignored, keeping the previous value.
        if (notifycount > 0) {
            notifyLimitCount = notifycount;
            MessagePushManager.setNotifyLimit(context, notifyLimitCount);
        }
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    private static void DEBUG(String context) {
    }
}
