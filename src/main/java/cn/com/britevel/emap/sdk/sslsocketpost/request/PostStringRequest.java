/*
 * Builds a POST request whose body is one string. PostStringRequestBuilder fills the shared
 * parameter object P field by field, and build() passes P to the PostStringRequest constructor.
 * The constructor rejects empty content and falls back to a plain-text UTF-8 media type, then the
 * inherited build() turns the request into a RequestCall. The two overrides supply the string body
 * and attach it with POST.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.britevel.emap.sdk.sslsocketpost.RequestCall;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Desc: Post 请求介质是 String 类型。
 * <p>
 */

public class PostStringRequest extends OkHttpRequest {

    /**
     * Default media type for requests that set none; RequestBody.create encodes the content string
     * with the charset this type names.
     */
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    protected PostStringRequest(RequestController.RequestParams params) {
        super(params);

        // content() ignores null or empty strings, so a builder whose content was never set
        // arrives here with null and fails at construction.
        if (TextUtils.isEmpty(P.content)) {
            throw new IllegalArgumentException("请求参数不能为空");
        }

        if (P.mediaType == null) {
            P.mediaType = MEDIA_TYPE_PLAIN;
        }
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(P.mediaType, P.content);
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody body) {
        return builder.post(body).build();
    }

    /**
     * Post 请求介质是 String 类型构造器。
     */
    public static class PostStringRequestBuilder extends OkHttpRequest.OkHttpRequestBuilder {

        @Override
        public PostStringRequestBuilder url(@NonNull String url) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url不能为空");
            }

            P.url = url;

            return this;
        }

        @Override
        public PostStringRequestBuilder tag(Object tag) {
            P.tag = tag;
            return this;
        }

        @Override
        public PostStringRequestBuilder headers(Map<String, String> headers) {
            P.headers = headers;
            return this;
        }

        @Override
        public PostStringRequestBuilder addHeader(String key, String val) {
            // The map is created on first use. As an IdentityHashMap it compares keys by
            // reference, so two equal key strings that are different objects are both kept.
            if (P.headers == null) {
                P.headers = new IdentityHashMap<>();
            }

            if (!TextUtils.isEmpty(key))
                P.headers.put(key, val);

            return this;
        }

        public PostStringRequestBuilder content(String content){
            if (!TextUtils.isEmpty(content))
                P.content = content;

            return this;
        }

        public PostStringRequestBuilder mediaType(MediaType mediaType){
            if (mediaType == null){
                P.mediaType = MEDIA_TYPE_PLAIN;
            }

            P.mediaType = mediaType;

            return this;
        }

        @Override
        public RequestCall build() {
            // Validation runs in the constructor, so build() is where a missing content throws
            // IllegalArgumentException.
            return new PostStringRequest(P).build();
        }
    }

}
