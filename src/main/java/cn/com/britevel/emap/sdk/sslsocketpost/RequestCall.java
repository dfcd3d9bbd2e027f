/*
 * Turns one OkHttpRequest into an OkHttp Request and Call, then passes itself to
 * CROkHttpClientManager, which reads the request and the call back through getRequest and getCall.
 * Both execute paths run buildCall first, so those getters return null until one of them has run.
 * A per-call connect timeout is set on a cloned client, so the shared client's settings stay as
 * they are for every other request.
 */
package cn.com.britevel.emap.sdk.sslsocketpost;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;
import cn.com.britevel.emap.sdk.sslsocketpost.request.OkHttpRequest;
import cn.com.britevel.emap.sdk.utils.CROkHttpClientManager;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * One built request: the OkHttp request made from an {@link OkHttpRequest} and its call, run
 * through {@link CROkHttpClientManager}.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;
    /** Connect timeout of this call in milliseconds; -1 keeps the shared client's own. */
    private long connTimeOut = -1;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    /**
     * Makes the request (the callback gets upload progress where the request reports it) and its
     * call, on a copy of the shared client when this call has its own timeout.
     */
    private void buildCall(ResultCallback callback) {
        request = okHttpRequest.generateRequest(callback);
        OkHttpClient client = CROkHttpClientManager.getInstance().getOkHttpClient();
        // Zero counts too: connTimeOut(0) clones the client and sets a zero timeout, which OkHttp
        // treats as no timeout. Only negative values keep the shared setting.
        if (connTimeOut >= 0) {
            client = client.clone();
            client.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        call = client.newCall(request);
    }

    public void execute(ResultCallback callback) {
        // The request and call are rebuilt on every execute, so reusing a RequestCall gets a fresh
        // Call; an OkHttp Call may run only once.
        buildCall(callback);
        CROkHttpClientManager.getInstance().execute(this, callback);
    }

    public Response executeSync(ResultCallback callback) throws IOException {
        buildCall(callback);
        return CROkHttpClientManager.getInstance().executeSync(this, callback);
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }
}
