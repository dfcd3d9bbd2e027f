/*
 * Holds the state shared by every request of the SDK. Dispatch and the before, success and failure
 * hooks are left to a subclass, which receives each Request together with the ResultCallback that
 * should hear of it.
 */
package cn.com.britevel.emap.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * Base of the SDK's request manager: one OkHttp client for all requests, a Gson, and a handler on
 * the main thread through which the results reach the callbacks.
 */
public abstract class OkHttpClientManager {

    /** When true, each request's parameters are written to the log. */
    public static boolean LOG_REQUEST_PARAM = false;

    /**
     * One client per manager, so all its requests share one connection pool and one set of
     * settings.
     */
    protected OkHttpClient okHttpClient = new OkHttpClient();
    protected Gson mGson = new Gson();
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Context mContext;

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public abstract void execute(Request request, ResultCallback callback);

    public abstract void onRequestBefore(Request request, ResultCallback callback);

    public abstract void onRequestSuccess(Request request, Object obj, ResultCallback callback);

    public abstract void onRequestFailure(Request request, Exception e, ResultCallback callback);

    /**
     * Cancels every queued or running request that carries this tag.
     */
    public void cancelRequest(Object tag) {
        // Matches the tag set on each Request when it was built; untagged requests are not
        // affected.
        okHttpClient.cancel(tag);
    }
}
