/*
 * Base for the request types. It holds the RequestParams P filled by a builder and an OkHttp
 * Request.Builder. generateRequest(callback) runs the steps in order: the subclass's
 * buildRequestBody, then wrapRequestBody (the body unchanged by default, overridden for upload
 * progress), then the URL, tag and headers, and finally the subclass's buildRequest, which picks
 * the HTTP method. build() wraps the request in a RequestCall. The nested builder owns a fresh P
 * and offers execute shortcuts that build and run in one call.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.britevel.emap.sdk.sslsocketpost.RequestCall;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public abstract class OkHttpRequest {
    protected RequestController.RequestParams  P;
    /**
     * Created once per request object, so repeated generateRequest calls refill the same builder.
     */
    protected Request.Builder requestBuilder = new Request.Builder();

    protected OkHttpRequest(RequestController.RequestParams requestParams) {
        // Keeps the builder's own P object, so later changes through that builder are seen by this
        // request.
        this.P = requestParams;
        if(TextUtils.isEmpty(this.P.url)) {
            throw new IllegalArgumentException("url不能为空");
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    protected RequestBody wrapRequestBody(RequestBody requestBody, final ResultCallback callback) {
        return requestBody;
    }


    /**
     * callback may be null. The overriding wrapRequestBody methods check for that before wrapping.
     */
    public Request generateRequest(ResultCallback callback) {
        RequestBody requestBody = buildRequestBody();
        RequestBody wrappedRequestBody = wrapRequestBody(requestBody, callback);
        prepareBuilder();
        return buildRequest(requestBuilder , wrappedRequestBody);
    }


    private void prepareBuilder() {
        requestBuilder.url(P.url).tag(P.tag);
        appendHeaders();
    }

    public RequestCall build()
    {
        return new RequestCall(this);
    }

    /**
     * With no headers the builder is left as it is. Otherwise all headers are replaced in one go,
     * and Headers.Builder.add keeps repeated names as separate header lines.
     */
    protected void appendHeaders()
    {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (P.headers == null || P.headers.isEmpty()) {
            return;
        }

        for (String key : P.headers.keySet())
        {
            headerBuilder.add(key, P.headers.get(key));
        }
        requestBuilder.headers(headerBuilder.build());
    }

    public abstract static class OkHttpRequestBuilder{


        /**
         * final per builder instance. The request built from it shares this same object.
         */
        protected final RequestController.RequestParams P = new RequestController.RequestParams();
        protected OkHttpRequestBuilder(){}

        /**
         * Each call builds a new RequestCall. For GET builders that also appends the query
         * parameters again.
         */
        public void execute(ResultCallback callback)
        {
            build().execute(callback);
        }

        public Response executeSync(ResultCallback callback) throws IOException {
            return build().executeSync(callback);
        }

        public abstract OkHttpRequestBuilder addHeader(String k, String v);
        public abstract OkHttpRequestBuilder headers(Map<String,String> header);
        public abstract OkHttpRequestBuilder tag(Object tab);
        public abstract OkHttpRequestBuilder url(@NonNull String url);
        public abstract RequestCall build();
    }

    @Override
    public String toString(){
        return P.toString() ;
    }

}
