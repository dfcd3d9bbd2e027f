/*
 * Turns a Request into a blocking OkHttp POST and writes the outcome into the given Response.
 * Static fields hold the process-wide settings: initRemoters loads them, and the reg and setup
 * methods replace single values. doRemote reads them on every call, loading them first if that
 * never happened. Every failure (stopped, no address, network or read error) ends in
 * Response.fail, so the caller always gets a filled response and no exception.
 */
package com.dornemex.eas.eclite.support.net;

import android.os.Build;

import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.config.MelvenixConfiguration;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.TimeUnit;

/**
 * Sends a Request to its server (type 1: the XT server, MelvenixConfiguration.getMelveNixIp();
 * type 2: the EMP server, setupEMPServerEndPoint or the shell's server setting) and fills the
 * Response from the answer. Runs on the calling thread.
 */
public class HttpRemoter {

    private static final String TAG = "HttpRemoter";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** The signed-in user's open token, sent with every call. */
    public static volatile String openToken;
    private static volatile String cust3gNo;
    private static volatile String xtServerEndPoint;
    private static volatile String empServerEndPoint;
    /**
     * Volatile because setup code writes these while doRemote may read them on another thread.
     */
    private static volatile boolean canRunning = true;
    private static volatile boolean initialised;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    static {
        CLIENT.setConnectTimeout(15, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(30, TimeUnit.SECONDS);
    }

    /** (Re)reads the server addresses and the open token from the settings. */
    public static void initRemoters() {
        xtServerEndPoint = MelvenixConfiguration.getMelveNixIp();
        empServerEndPoint = ShellSPConfigModule.getInstance().getServerUrl();
        openToken = AppSPConfigModule.getInstance().getOpenToken();
        // So re-initialising also lifts an earlier setCanRunning(false).
        canRunning = true;
        initialised = true;
    }

    public static void setupEMPServerEndPoint(String url) {
        empServerEndPoint = url;
    }

    public static void regOpenToken(String token) {
        openToken = token;
    }

    public static void regCust3gNo(String no) {
        cust3gNo = no;
    }

    /** False stops all calls (the session was kicked out) until initRemoters runs again. */
    public static void setCanRunning(boolean running) {
        canRunning = running;
    }

    public static String genUserAgentHeader() {
        return "Melvenix/Android " + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    /** The server address for a request type, or null when none is set. */
    static String endPoint(int type) {
        // Any type other than 2 uses the XT address, and a blank address counts as unset.
        String url = type == Request.TYPE_EMP ? empServerEndPoint : xtServerEndPoint;
        return StringUtils.isBlank(url) ? null : url;
    }

    public static void doRemote(Request request, Response response) {
        if (!initialised) {
            // Lazy load, so the first call works without an explicit initRemoters. Later calls
            // keep any values set since.
            initRemoters();
        }
        // Set before any early return, so even a failed response answers isEMPServerMessage
        // correctly.
        response.setType(request.getType());
        if (!canRunning) {
            response.fail(Response.ERROR_NETWORK, "已停止访问服务器");
            return;
        }
        String base = endPoint(request.getType());
        if (base == null) {
            // Lets callers tell a missing address from a real network failure, since both use
            // ERROR_NETWORK.
            response.setServerEndPointMissing(true);
            response.fail(Response.ERROR_NETWORK, "服务地址不存在");
            return;
        }
        String action = request.getActionPath();
        // Slashes are trimmed on both sides of the join so exactly one separates them. For
        // example, base "a/b/" and action "/send" give "a/b/send".
        String url = base.replaceAll("/+$", "") + "/" + action.replaceAll("^/+", "");
        try {
            RequestBody body;
            if (request.getMode() == Request.MODE_JSON) {
                body = RequestBody.create(JSON, request.getPureJSON().toString());
            } else {
                FormEncodingBuilder form = new FormEncodingBuilder();
                Pair[] params = request.getParams();
                if (params != null) {
                    for (Pair p : params) {
                        form.add(p.name, p.value == null ? "" : p.value);
                    }
                }
                // An empty form can't be built, so a request without parameters sends no body text.
                body = params == null || params.length == 0 ? RequestBody.create(null, new byte[0]) : form.build();
            }
            com.squareup.okhttp.Request.Builder http = new com.squareup.okhttp.Request.Builder().url(url).post(body)
                    .header("User-Agent", genUserAgentHeader());
            if (!StringUtils.isBlank(openToken)) {
                http.header("openToken", openToken);
            }
            if (!StringUtils.isBlank(cust3gNo)) {
                http.header("cust3gNo", cust3gNo);
            }
            // execute blocks this thread until the answer or a timeout, so doRemote must run off
            // the main thread.
            com.squareup.okhttp.Response answer = CLIENT.newCall(http.build()).execute();
            String text = answer.body().string();
            // The body goes to decode whatever the status code, and text that is not JSON leaves
            // the response failed.
            response.decode(text);
        } catch (Exception e) {
            LogUtil.e(TAG, url + " 失败: " + e);
            // Any exception, including one from getPureJSON or from reading the body, ends as the
            // shared network error text.
            response.fail(Response.ERROR_NETWORK, Response.NETWORK_ERROR_TEXT);
        }
    }
}
