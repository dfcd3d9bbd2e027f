package cn.com.britevel.emap.sdk.appinfodetail;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;

import java.util.concurrent.TimeUnit;

/**
 * CR应用信息详情请求
 * 功能：从应用管理平台获取应用相关信息
 */
public class CRAPPInfoDetail {

    private static final String TAG = "CRAPPInfoDetail";

    private static final String REQUEST_TAG = "CRAPPInfoDetail";

    private static final String APICODE = "M0029000005";

    private CRAPPInfoDetail() {
        /* cannot be instantiated */
    }

    /**
     * 从应用管理平台获取应用相关信息
     * @param context 上下文
     * @param targetPkgName 要查询的应用包名
     * @param appcode 应用标识
     * @param token token信息
     * @param apiversion public接口版本
     * @param apicode 接口编号
     * @param connTimeOut 超时时间
     * @param unit 超时时间单位
     * @param callback 回调类
     * @throws RuntimeException
     */
    public static void getAPPInfo(@NonNull Context context, @NonNull String targetPkgName, @NonNull String appcode, @NonNull String token,
                                  @NonNull String apiversion, String apicode, long connTimeOut,
                                  TimeUnit unit, ResultCallback callback) throws RuntimeException {
        // Negative timeouts are rejected before conversion; zero passes through unchanged and is
        // handed to connTimeOut as 0 ms.
        if (connTimeOut < 0) {
            throw new IllegalArgumentException("timeout < 0");
        }
        if (unit == null) {
            throw new IllegalArgumentException("unit == null");
        }
        // Converting first lets every later check work in milliseconds, e.g. 30 SECONDS becomes
        // 30000.
        long millis = unit.toMillis(connTimeOut);
        // The millisecond value must fit in an int, so anything above 2147483647 ms (about 24.8
        // days) is refused.
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        // A positive timeout that truncates to 0 ms, e.g. 500 MICROSECONDS, would otherwise become
        // 0 at the request, so it is refused.
        if (millis == 0 && connTimeOut > 0) {
            throw new IllegalArgumentException("Timeout too small.");
        }
        // The request is sent encrypted with the package name and the fixed appType "a"; the
        // converted millis is applied after build().
        CRAPIAgent.getInstance(context).postEMAPString()
                .setSysAppcode(appcode)
                .setSysApiversion(apiversion)
                .setSysToken(token)
                .setSysApicode(apicode)
                .setSysIsencrypt(true)
                .addBizParam("packageName", targetPkgName)
                .addBizParam("appType", "a")
                .tag(REQUEST_TAG)
                .build()
                .connTimeOut(millis)
                .execute(callback);
    }

    /**
     * 从CR接口平台获取应用相关信息，接口超时时间为30s.
     * @param context 上下文
     * @param targetPkgName 要查询的应用包名
     * @param appcode 应用标识
     * @param token token信息
     * @param apiversion public接口版本
     * @param apicode 接口编号
     * @param callback 回调类
     * @throws RuntimeException
     */
    public static void getAPPInfo(@NonNull Context context, @NonNull String targetPkgName, @NonNull String appcode, @NonNull String token,
                                  @NonNull String apiversion, String apicode, ResultCallback callback) throws RuntimeException{
        // Uses 30000 ms, matching the 30 s stated in the doc comment.
        getAPPInfo(context, targetPkgName, appcode, token, apiversion, apicode, 30000, TimeUnit.MILLISECONDS, callback);
    }

    /**
     * 从CR接口平台获取应用相关信息，接口超时时间为30s, 使用默认接口编号.
     * @param context 上下文
     * @param targetPkgName 要查询的应用包名
     * @param appcode 应用标识
     * @param token token信息
     * @param apiversion public接口版本
     * @param callback 回调类
     * @throws RuntimeException
     */
    public static void getAPPInfo(@NonNull Context context, @NonNull String targetPkgName, @NonNull String appcode, @NonNull String token,
                                  @NonNull String apiversion, ResultCallback callback) throws RuntimeException{
        // Falls back to the class's own APICODE when the caller gives none.
        getAPPInfo(context, targetPkgName, appcode, token, apiversion, APICODE, callback);
    }

}
