package cn.com.britevel.emap.sdk.utils;

import android.content.Context;

import cn.com.britevel.emap.sdk.appinfodetail.CRAPPInfoDetail;
import cn.com.britevel.emap.sdk.deviceinfocollection.CRDeviceInfoCollection;
import cn.com.britevel.emap.sdk.exceptionhandler.CRExceptionHandler;
import cn.com.britevel.emap.sdk.feedbackmessage.CRFeedbackMessage;
import cn.com.britevel.emap.sdk.ldapidentify.CRLDAPIdentify;
import cn.com.britevel.emap.sdk.msgpush.CRMsgPushManager;
import cn.com.britevel.emap.sdk.sslsocketpost.RequestCall;
import cn.com.britevel.emap.sdk.sslsocketpost.builder.emap.CRPostStringRequestBuilder;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;

import java.util.concurrent.TimeUnit;

/**
 * 对外api统一提供包
 */
public final class CRAPIAgent {

    /**
     * Only the application context is kept, so holding it statically does not retain an Activity.
     */
    private static Context mContext = null;
    private static CRAPIAgent mAgent = null;

    private CRAPIAgent() {

    }


    /**
     * The context is captured only on the first call; later calls with another context keep the
     * first one.
     */
    public static CRAPIAgent getInstance(Context context) {
        if (mContext == null) {
            // A null context on the first call throws a NullPointerException here.
            mContext = context.getApplicationContext();
        }
        // Double-checked creation under the class lock keeps a single agent instance when several
        // threads call this.
        if (mAgent == null) {
            synchronized (CRAPIAgent.class) {
                if (mAgent == null)
                    mAgent = new CRAPIAgent();
            }
        }
        return mAgent;
    }

    /**
     * ldap二次验证，刷新token，默认超时 10000 毫秒
     *
     * @param crLoginDataObj
     * @param callback
     * @throws IllegalArgumentException
     */
    public void checkLDAP(CRLDAPIdentify.CRLDAPIdentifyParam crLoginDataObj, ResultCallback callback) throws IllegalArgumentException {

        // Fixed 10000 ms timeout; use the overload below to choose another.
        CRLDAPIdentify.checkLDAP(mContext, crLoginDataObj, 10000L, TimeUnit.MILLISECONDS, callback);
    }

    /**
     * @param crLoginDataObj
     * @param connTimeOut
     * @param unit
     * @param callback
     * @throws IllegalArgumentException
     */
    public void checkLDAP(CRLDAPIdentify.CRLDAPIdentifyParam crLoginDataObj, long connTimeOut, TimeUnit unit, ResultCallback callback) throws IllegalArgumentException {
        // Zero passes this check; only negative timeouts and a null unit are rejected before the
        // request is made.
        if (connTimeOut < 0) {
            throw new IllegalArgumentException("timeout < 0");
        }
        if (unit == null) {
            throw new IllegalArgumentException("unit == null");
        }

        CRLDAPIdentify.checkLDAP(mContext, crLoginDataObj, connTimeOut, unit, callback);
    }

    /**
     * 用户token是否需要开启定时刷新任务
     *
     * @param flag
     * @param period
     */
    public void userTokenRefreshSchedule(boolean flag, long period) {

        CRLDAPIdentify.userTokenRefreshSchedule(flag, period);
    }

    /**
     * 上传当前登录用户的设备信息
     *
     * @param appcode  应用代码
     * @param token    必须，用户token
     * @param callback 响应回调
     * @throws RuntimeException
     */
    public void sendDeviceInfo(String appcode, String token, String apiversion, ResultCallback callback) throws RuntimeException {

        CRDeviceInfoCollection.sendDeviceInfo(mContext, appcode, token, apiversion, callback);
    }

    /**
     * 注册当前登录用户到推送服务器
     *
     * @param appcode  应用编码
     * @param token    token
     * @param userId   用户id
     * @param callback 响应回调
     * @throws RuntimeException
     */
    public void bindDevice(String appcode, String token, String apiversion, String userId, ResultCallback callback) throws RuntimeException {

        CRMsgPushManager.registerAPP(mContext, appcode, token, apiversion, userId, callback);
    }

    /**
     * 注销当前登录用户到推送服务器
     *
     * @param appcode    应用编码
     * @param token      token
     * @param apiversion
     * @param userId     用户id
     * @param callback   响应回调
     * @throws RuntimeException
     */
    public void unBindDevice(String appcode, String token, String apiversion, String userId, ResultCallback callback) throws RuntimeException {

        CRMsgPushManager.unRegisterAPP(mContext, appcode, token, apiversion, userId, callback);
    }

    /**
     * 获取app基本信息。
     *
     * @param targetPkgName
     * @param appcode       必须，应用对应的appcode
     * @param token         必须
     * @param callback      请求处理结果的回调
     * @throws RuntimeException
     */
    public void getAPPInfo(String targetPkgName, String appcode, String token, String apiversion, ResultCallback callback) throws RuntimeException {

        CRAPPInfoDetail.getAPPInfo(mContext, targetPkgName, appcode, token, apiversion, callback);
    }

    /**
     * 获取app基本信息,指定apicode。
     *
     * @param targetPkgName
     * @param appcode       必须，应用对应的appcode
     * @param token         必须
     * @param apicode       接口编码
     * @param callback      请求处理结果的回调
     * @throws RuntimeException
     */
    public void getAPPInfo(String targetPkgName, String appcode, String token, String apiversion, String apicode, ResultCallback callback) throws RuntimeException {

        CRAPPInfoDetail.getAPPInfo(mContext, targetPkgName, appcode, token, apiversion, apicode, callback);
    }

    /**
     * 获取app基本信息,指定超时参数。
     *
     * @param connTimeOut   连接超时时间
     * @param unit          超时时间单位
     */
    public void getAPPInfo(String targetPkgName, String appcode, String token, String apiversion, String apicode, long connTimeOut, TimeUnit unit,
                           ResultCallback callback) throws RuntimeException {

        CRAPPInfoDetail.getAPPInfo(mContext, targetPkgName, appcode, token, apiversion, apicode, connTimeOut, unit, callback);
    }

    /**
     * 配置请求接口基本参数
     *
     * @return
     */
    public CRPostStringRequestBuilder postEMAPString() throws RuntimeException {

        // Each call returns a new builder bound to the stored application context.
        return CROkHttpClientManager.getInstance().postString(mContext);
    }

    /**
     * 取消当前请求
     *
     * @param tag
     */
    public void cancelEMAPPost(Object tag) {
        // Cancels by tag; untagged requests carry "default", so passing "default" reaches all of
        // them.
        CROkHttpClientManager.getInstance().cancelRequest(tag);
    }

    public void cancelEMAPPost(RequestCall requestCall) {
        CROkHttpClientManager.getInstance().cancelRequest(requestCall);
    }

    /**
     * @param flag 是否打印请求接口的参数
     */
    public void isLogRequestParams(boolean flag) {
        // Sets a static flag, so it affects every later request from any caller.
        CROkHttpClientManager.LOG_REQUEST_PARAM = flag;
    }

    /**
     * 是否将崩溃信息保存到本地
     *
     * @param flag
     */
    public void isSaveExceptionInfo2File(boolean flag) {
        CRExceptionHandler.isSaveExceptionInfo2File(flag);
    }


    /**
     * 初始化异常捕捉对象
     *
     * @param username
     * @param token
     */
    public void initCrashExceptionHandler(String username, String token, String apiversion, String appcode) {
        CRExceptionHandler.initCrashExceptionHandler(mContext, username, token, apiversion, appcode);
    }

    /**
     * 手动上传异常日志
     *
     * @param callBack
     */
    public void upLoadExceptionInfo(String username, String token, String apiversion, String appcode, Throwable ex, String exceptionType, StringCallBack callBack) {

        // The argument order differs from this method's signature: the exception and type come
        // before token, and false is passed as a fixed flag.
        CRExceptionHandler.upLoadExceptionInfo(mContext, ex, username, exceptionType, token, apiversion, appcode, false, callBack);
    }

    /**
     * @param username     用户名
     * @param token        登录后的token
     * @param feedbackType 反馈类型
     * @param title        标题
     */
    public void feedbackMessage(String username, String token, String apiversion, String appcode, String feedbackType, String title, String info, StringCallBack callBack) {

        CRFeedbackMessage.feedbackMessage(mContext, username, token, apiversion, appcode, feedbackType, title, info, callBack);
    }
}
