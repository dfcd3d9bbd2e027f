/*
 * Reports exceptions to the platform under one fixed API code, either on demand through
 * upLoadExceptionInfo or for crashes through a process-wide default handler installed by
 * initCrashExceptionHandler. Each report is a JSON object holding app version, SDK level, a
 * timestamp, the error type, the user name and a Base64 stack trace, and it can also be written to
 * external storage. The static mContext is shared by every helper and is set by either entry point
 * before a report is built. Crash reports and auto-exit uploads end the process, either from the
 * upload callback or after a ten-second timer.
 */
package cn.com.britevel.emap.sdk.exceptionhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;

import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常捕获类
 */
public class CRExceptionHandler {

    private static final String APICODE = "M0029000007";
    /**
     * Error type values sent as errorType; Crash is also the fallback when no type is given.
     */
    public static final String EXCEPTION_TYPE_CRASH = "Crash";
    public static final String EXCEPTION_TYPE_BUSIERROR = "BusiError";
    public static final String EXCEPTION_TYPE_NETERROR = "NetError";
    public static final String EXCEPTION_TYPE_DBERROR = "DBError";


    /**
     * Read by getDeviceInfo and by the log path builder; overwritten on each init or upload call,
     * so the most recent caller's context is the one used.
     */
    private static Context mContext;
    /**
     * Handler that was the default before init; it is consulted only when an uncaught exception
     * arrives as null.
     */
    private static Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    /**
     * When true, each report is also written to a log file; false by default and changed through
     * isSaveExceptionInfo2File.
     */
    public static boolean SAVECRASHINFO2FILE = false;


    private CRExceptionHandler() {
        /* cannot be instantiated */
    }


    public static void isSaveExceptionInfo2File(boolean flag){
        SAVECRASHINFO2FILE = flag;
    }


    /**
     * 捕获异常
     */
    public static void initCrashExceptionHandler(Context context, String userName, String token, String apiVersion, String appcode) {
        // Set first so that a crash arriving later still has a context for device info and the log
        // path.
        mContext = context;

        // 保存系统默认的UncaughtExceptionHandler
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // 设置自定义的UncaughtExceptionHandler
        CRUncaughtExceptionHandler uncaughtExceptionHandler = new CRUncaughtExceptionHandler(userName, token, apiVersion, appcode);

        // Applies to all threads in the process; a second call captures the handler installed by
        // the first one as the default.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }


    /**
     * 上传异常信息
     */
    public static void upLoadExceptionInfo(Context context, Throwable ex, String userName, String exceptionType, String token, String apiVersion, String appcode, boolean isAutoExit, StringCallBack back) {
        mContext = context;
        // Builds the report string, which is empty if building failed early; in that case the
        // JSONObject parse below throws and the catch skips the upload.
        String reqData = saveCrashInfo2File(ex, userName, collectDeviceInfo(exceptionType));

        try {
            // Callers may pass a null callback, and a no-op one is used in its place.
            CRAPIAgent.getInstance(context).postEMAPString()
                    .addBizReqJSONData(new JSONObject(reqData))
                    .setSysApicode(APICODE)
                    .setSysToken(token)
                    .setSysApiversion(apiVersion)
                    .setSysAppcode(appcode)
                    .tag(exceptionType)
                    .execute(back == null ? new StringCallBack() {
                                 @Override
                                 public void onResponse(Request request, String response) {

                                 }

                                 @Override
                                 public void onFailure(Request request, Exception e) {

                                 }
                             } : back);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The exit timer starts whether or not the request was sent, so the process ends about ten
        // seconds later even if the upload never completes.
        if (isAutoExit)
            new Thread() {      //等待10秒后再杀进程, 给上传留出时间
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // In finally so that an interrupted sleep still ends the process.
                        exitApp("没有请求到数据");
                    }
                }
            }.start();
    }


    /**
     * Kills this process by its pid, then calls System.exit as a second way out.
     */
    private static void exitApp(String msg) {

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Installed as the default handler; it keeps the credentials given at init so a crash report
     * can be sent later without the caller supplying them.
     */
    private static class CRUncaughtExceptionHandler
            implements Thread.UncaughtExceptionHandler {

        private String userName;
        private String token;
        private String apiVersion;
        private String appcode;

        public CRUncaughtExceptionHandler(String userName, String token, String apiVersion, String appcode) {
            this.userName = userName;
            this.token = token;
            this.apiVersion = apiVersion;
            this.appcode = appcode;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // A null throwable is passed on to the saved previous handler when there is one; every
            // other case, including a null throwable with no previous handler, goes to the upload.
            if (ex == null && defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(thread, null);
            } else {
                // Sent as a Crash with auto-exit on, so whichever comes first, the callback or the
                // ten-second timer, ends the process.
                upLoadExceptionInfo(mContext, ex, userName, EXCEPTION_TYPE_CRASH, token, apiVersion, appcode, true, new StringCallBack() {
                    @Override
                    public void onResponse(Request request, String response) {
                        exitApp(response);
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        exitApp(e.getMessage());
                    }
                });
                // Runs this thread's message loop, which blocks here so the handler does not
                // return before the process is ended; the trace print after it runs only if the
                // loop returns.
                Looper.loop();
                if (ex != null)
                    ex.printStackTrace();
            }
        }
    }

    //==========================================工具类==============================================

    //收集设备参数信息
    private static JSONObject collectDeviceInfo(String exceptionType) {
        JSONObject object;
        try {
            // A null or empty type becomes Crash, so "" gives errorType Crash; on a JSONException
            // an empty object replaces the whole record.
            object = getDeviceInfo().put("errorType", TextUtils.isEmpty(exceptionType) ? EXCEPTION_TYPE_CRASH : exceptionType);
        } catch (JSONException e) {
            e.printStackTrace();
            object = new JSONObject();
        }
        return object;
    }


    /**
     * 生成错误信息, 按需保存到文件中
     *
     * @param ex
     * @return 返回错误信息的json字符串, 便于传送到服务器
     */
    private static String saveCrashInfo2File(Throwable ex, String userName, JSONObject devicesInfo) {

        StringBuilder sb = new StringBuilder();
        try {

            // A missing user name is stored as the literal string "null".
            devicesInfo.put("username", TextUtils.isEmpty(userName) ? "null" : userName);
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // The main trace is printed first, then each cause in the chain, all into one buffer
            // that is later Base64-encoded as UTF-8 without line wrapping.
            ex.printStackTrace(printWriter);
            for (Throwable cause = ex.getCause();
                 cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }
            printWriter.close();
            String result = Base64.encodeToString(writer.toString().getBytes("UTF-8"), Base64.NO_WRAP);
            devicesInfo.put("info", result);
            // The report text is fixed here, before any file writing, so a failure in the file
            // step still returns the full JSON; a failure before this line returns an empty
            // string.
            sb.append(devicesInfo.toString());
            if(SAVECRASHINFO2FILE) {

                // File name is errorType, a dash, then createTime with its colons turned into
                // dashes, so a time of 10:05:07.123 gives "Crash-<date> 10-05-07.123.log"; if
                // createTime is absent, getString throws and nothing is written.
                String crashFile = devicesInfo.getString("errorType") + "-" + devicesInfo.getString("createTime").replace(":", "-") + ".log";

                // Written only while external storage is mounted, under the package name's logs
                // folder there; otherwise the file step is skipped without notice.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String crashFilePath = Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName() + File.separator + "logs" + File.separator;

                    File dir = new File(crashFilePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(crashFilePath + crashFile);
                    // Uses the platform default charset, while the trace inside was encoded as
                    // UTF-8.
                    fos.write(sb.toString().getBytes());
                    fos.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static JSONObject getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            PackageManager pm = mContext.getPackageManager();
            // Looked up before any put, so if the package lookup fails no keys are added and an
            // empty object is returned, which also leaves createTime missing.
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
