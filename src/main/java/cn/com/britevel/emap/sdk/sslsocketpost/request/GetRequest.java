/*
 * Builds OkHttp GET requests. The builder collects the URL, tag, headers and query parameters in
 * the shared params P. build() appends the parameters to P.url as an encoded query string, then
 * wraps a GetRequest in a RequestCall. GetRequest supplies no body and sets the method with
 * builder.get().
 */
package cn.com.britevel.emap.sdk.sslsocketpost.request;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.britevel.emap.sdk.sslsocketpost.RequestCall;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetRequest extends OkHttpRequest
{
    protected GetRequest(RequestController.RequestParams requestParams)
    {
        super(requestParams);
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        // There is no body. generateRequest passes this null through the default wrapRequestBody
        // unchanged.
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody)
    {
        return builder.get().build();
    }

    public static class GetRequestBuilder extends OkHttpRequestBuilder
    {
        @Override
        public GetRequestBuilder tag(Object tag)
        {
            P.tag = tag;
            return this;
        }

        @Override
        public GetRequestBuilder url(@NonNull String url)
        {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url不能为空");
            }
            P.url = url;
            return this;
        }

        @Override
        public GetRequestBuilder headers(Map<String, String> headers)
        {
            P.headers = headers;
            return this;
        }

        @Override
        public GetRequestBuilder addHeader(String k, String v)
        {
            if (P.headers == null)
            {
                P.headers = new IdentityHashMap<>();
            }
            if(!TextUtils.isEmpty(k)) {
                P.headers.put(k, v);
            }
            return this;
        }

        public GetRequestBuilder params(Map<String, String> params)
        {
            P.params = params;
            return this;
        }

        public GetRequestBuilder addParam(String k, String v)
        {
            if(!TextUtils.isEmpty(k)) {
                if (P.params == null || P.params.isEmpty()) {
                    P.params = new IdentityHashMap<>();
                }
                P.params.put(k, v);
            }
            return this;
        }

        @Override
        public RequestCall build()
        {
            // The query is appended before the request is created, because the OkHttpRequest
            // constructor captures P. Calling build twice appends the parameters twice.
            appendParams();
            return new GetRequest(P).build();
        }

        /**
         * For example, url "u" with a=1 and b="x y" becomes "u?a=1&b=x%20y". deleteCharAt removes
         * the trailing "&".
         */
        private void appendParams()
        {
            if (P.params == null || P.params.isEmpty())
            {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Needs P.url to be set whenever parameters exist, because contains is called on it.
            sb.append(P.url).append(P.url.contains("?") ? "&" : "?");
            for (String key : P.params.keySet())
            {
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(P.params.get(key))).append("&");
            }
            sb = sb.deleteCharAt(sb.length() - 1);
            P.url = sb.toString();
        }

    }
}
