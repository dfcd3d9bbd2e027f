/*
 * Sends the SDK's form-encoded POST requests over OkHttp and delivers the results to
 * ResultCallback objects. sendRequest turns a business map and a system map into a Request through
 * setUpRequestParams and queues it with execute. The shared response callback then chooses between
 * success and failure. onRequestBefore, onRequestSuccess and onRequestFailure post the callback
 * calls through mHandler, so onAfter follows onResponse or onFailure in the same task. The manager
 * is a lazily created singleton that relies on the inherited okHttpClient, mGson, mHandler and
 * mContext.
 */
package cn.com.britevel.emap.sdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import cn.com.britevel.emap.sdk.sslsocketpost.CRRequestParameter;
import cn.com.britevel.emap.sdk.sslsocketpost.RequestCall;
import cn.com.britevel.emap.sdk.sslsocketpost.builder.emap.CRPostStringRequestBuilder;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;

import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CROkHttpClientManager extends OkHttpClientManager {

    private static final String TAG = CROkHttpClientManager.class.getSimpleName();
    private static CROkHttpClientManager manager = null;
    private static Map<Object, KeepRequestBean> keepRequestBeanMap = null;

    private CROkHttpClientManager() {
    }

    /**
     * Creates the single instance on first use and takes the lock only while it is still null.
     */
    public static CROkHttpClientManager getInstance() {
        if (manager == null) {
            synchronized (CROkHttpClientManager.class) {
                if (manager == null) {
                    manager = new CROkHttpClientManager();
                }

            }
        }

        return manager;
    }

    /**
     * 异步请求
     */
    @Override
    @Deprecated
    public void execute(final Request request, ResultCallback callback) {
        // A null callback is replaced by the default one, so the posted tasks never call methods
        // on null.
        if (callback == null)
            callback = ResultCallback.DEFAULT_CALLBACK;

        onRequestBefore(request, callback);

        final ResultCallback finalCallback = callback;

        // enqueue returns at once. The Callback runs on an OkHttp thread and hands each result to
        // mHandler.
        okHttpClient.newCall(request).enqueue(getResponseCallback(request, finalCallback));
    }

    @NonNull
    private Callback getResponseCallback(final Request request, final ResultCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                onRequestFailure(request, e, callback);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                //既非重定向也非成功的响应，以响应内容作为异常走失败方法
                if (!response.isRedirect() && !response.isSuccessful()) {
                    // Reading the error body consumes it, and its text becomes the exception
                    // message: a 500 reply with body "busy" reaches onFailure as
                    // RuntimeException("busy").
                    try {
                        onRequestFailure(request, new RuntimeException(response.body().string()), callback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Redirect and 2xx replies are parsed by the callback itself. A read error
                        // or a Gson syntax error goes to onFailure instead of onResponse.
                        Object res = callback.parseNetResponse(response);
                        onRequestSuccess(request, res, callback);
                    } catch (IOException | JsonSyntaxException e) {
                        onRequestFailure(request, e, callback);
                    }

                }
            }
        };
    }

    @Deprecated
    public <T> T execute(Request request, Class<T> clazz) throws IOException {
        // Blocks until the reply arrives. An IOException from execute propagates to the caller,
        // while errors in reading and parsing the body are caught below.
        Call call = okHttpClient.newCall(request);

        Response response = call.execute();

        Object o = response;

        try {
            // Response.class returns the raw response, String.class returns the body text, and any
            // other class returns a Gson parse of the body. A caught error yields null.
            if (clazz != Response.class) {
                if (clazz == String.class)
                    o = response.body().string();
                else
                    o = mGson.fromJson(response.body().string(), clazz);
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();

            o = null;
        }

        // Unchecked cast, so a mismatch between T and clazz shows up as a ClassCastException at
        // the call site.
        return (T) o;
    }

    /**
     * 异步请求
     */
    public void execute(RequestCall requestCall, ResultCallback callback) {
        if (callback == null)
            callback = ResultCallback.DEFAULT_CALLBACK;

        // onBefore is posted before the call is queued, so its task is posted ahead of any result
        // task.
        onRequestBefore(requestCall.getRequest(), callback);

        final ResultCallback finalCallBack = callback;
        Request request = requestCall.getRequest();

        // Uses the Call already held by the RequestCall instead of creating one, so cancelling
        // that RequestCall affects this request.
        requestCall.getCall().enqueue(getResponseCallback(request, finalCallBack));
    }

    /**
     * 同步请求
     *
     * @param requestCall
     * @param callback
     * @throws IOException
     */
    public Response executeSync(RequestCall requestCall, ResultCallback callback) throws IOException {
        if (callback == null)
            callback = ResultCallback.DEFAULT_CALLBACK;

        // Here onBefore runs directly on the calling thread, and no onResponse, onFailure or
        // onAfter follows; the caller handles the returned Response itself.
        callback.onBefore(requestCall.getRequest());

        return requestCall.getCall().execute();
    }

    @Override
    public void onRequestBefore(final Request request, final ResultCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
    }

    @Override
    public void onRequestSuccess(final Request request, final Object obj, final ResultCallback finalCallback) {
        // onAfter runs right after onResponse inside the same posted task, so the two cannot be
        // split by other handler work.
        if (finalCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finalCallback.onResponse(request, obj);
                    finalCallback.onAfter();
                }
            });
        }
    }

    @Override
    public void onRequestFailure(final Request request, final Exception e, final ResultCallback finalCallback) {
        if (finalCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finalCallback.onFailure(request, e);
                    finalCallback.onAfter();
                }
            });
        }
    }

    /**
     * @param context
     * @param bizMap
     * @param sysMap
     * @param callback
     * @throws RuntimeException
     */
    public void sendRequest(Context context, @NonNull Map<String, String> bizMap, @NonNull Map<String, String> sysMap
            , ResultCallback callback) throws RuntimeException {

        // Uses the tag "default", the same value setUpRequestParams uses for a null tag.
        sendRequest(context, bizMap, sysMap, "default", callback);
    }

    public void sendRequest(Context context, @NonNull Map<String, String> bizMap, @NonNull Map<String, String> sysMap,
                            Object tag, ResultCallback callback) throws RuntimeException {

        // An empty map ends the call quietly: no request is sent and the callback is never
        // invoked.
        if (bizMap.isEmpty() || sysMap.isEmpty()) {
            return;
        }

        // Stores the context in the inherited field before the request is built.
        mContext = context;

        Request request = setUpRequestParams(context, bizMap, sysMap, tag, callback);

        getInstance().execute(request, callback);
    }

    /**
     * Any exception while building, such as an encoding or JSON error, is wrapped in a
     * RuntimeException that reaches the caller of sendRequest.
     */
    private Request setUpRequestParams(Context context, @NonNull Map<String, String> bizMap, @NonNull Map<String, String> sysMap, Object tag, ResultCallback callback) {
        try {
            CRRequestParameter requestParameter;

            requestParameter = new CRRequestParameter(context);


            JSONObject biz = new JSONObject();
            for (String key : bizMap.keySet()) {
                biz.put(key, bizMap.get(key));
            }
            // The whole business map becomes one JSON object, encoded as UTF-8 bytes and then as
            // Base64 with no line breaks, so {"k":"v"} is added as a single encoded string.
            requestParameter.addBizReqData(Base64.encodeToString(biz.toString().getBytes("UTF-8"), Base64.NO_WRAP));

            // Only these five keys are read and all other keys are ignored. isencrypt is true only
            // for "true" in any letter case, so "1" or "yes" give false.
            for (String key : sysMap.keySet()) {
                if (key.equals("appcode")) {
                    requestParameter.setSYSAppcode(sysMap.get(key));
                } else if (key.equals("apicode")) {
                    requestParameter.setSYSApicode(sysMap.get(key));
                } else if (key.equals("token")) {
                    requestParameter.setSYSToken(sysMap.get(key));
                } else if (key.equals("apiversion")) {
                    requestParameter.setSYSApiversion(sysMap.get(key));
                } else if (key.equals("isencrypt")) {
                    requestParameter.setSYSIsencrypt(Boolean.valueOf(sysMap.get(key)));
                }
            }

            // Controlled by the static LOG_REQUEST_PARAM flag, which CRAPIAgent.isLogRequestParams
            // sets.
            if(LOG_REQUEST_PARAM){
                Log.d(TAG, requestParameter.getRequestParams());
            }
            // The full parameter string travels as one form field named xmas-json. The target URL
            // also comes from the parameter object.
            RequestBody body = new FormEncodingBuilder()
                    .add("xmas-json", requestParameter.getRequestParams())
                    .build();
            Request request = new Request.Builder()
                    .post(body)
                    .url(requestParameter.getAccessURL())
                    .tag(tag == null ? "default" : tag)//未指定时默认为default
                    .build();

            return request;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * 将失败了的请求保存起来
     */
    private boolean keepRequest(Map<String, String> bizMap, Map<String, String> sysMap, Request request, ResultCallback callback) {
        boolean flag = false;

        if (request.tag() != null && (!request.tag().toString().equals("CRLDAPIdentify"))) {
            if (keepRequestBeanMap == null)
                keepRequestBeanMap = new HashMap<>();

            KeepRequestBean bean = new KeepRequestBean();

            bean.bizMap = bizMap;
            bean.sysMap = sysMap;
            bean.request = request;
            bean.callback = callback;
            bean.reTryCount = keepRequestBeanMap.containsKey(request.tag()) ? keepRequestBeanMap.get(request.tag()).reTryCount : 0;

            keepRequestBeanMap.put(request.tag(), bean);

            flag = true;
        }

        return flag;
    }

    private void DEBUG(String info) {
    }

    /**
     * 配置请求接口基本参数
     *
     * @param context
     * @return
     */
    public CRPostStringRequestBuilder postString(Context context) {
        // Each call returns a new builder bound to the given context.
        return new CRPostStringRequestBuilder(context);
    }

    public void cancelRequest(RequestCall requestCall) {
        // Cancels the Call held by this RequestCall.
        requestCall.getCall().cancel();
    }

    /**
     * 保存一条请求的参数、回调和重试次数。
     */
    private class KeepRequestBean {
        public int reTryCount;
        public Map<String, String> bizMap;
        public Map<String, String> sysMap;
        public ResultCallback callback;
        public Request request;
    }

}
