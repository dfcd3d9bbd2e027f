/*
 * Posts a single file as the raw request body. The builder puts the URL, tag, headers, file and
 * media type into P. build() creates a PostFileRequest, which requires a file, and its body is
 * made from P.mediaType and P.file. When a callback is given, the body is wrapped in a
 * ProgressRequestBody whose reports go to callback.onProgress. The request is sent with POST.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.britevel.emap.sdk.sslsocketpost.RequestCall;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

public class PostFileRequest extends OkHttpRequest
{
    /**
     * Used only when mediaType(null) is called.
     */
    private static MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    protected PostFileRequest(RequestController.RequestParams requestParams)
    {
        super(requestParams);
        if (this.P.file == null) {
            throw new IllegalAccessError("file can not be null");
        }
    }


    @Override
    protected RequestBody buildRequestBody()
    {
        return RequestBody.create(P.mediaType, P.file);
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody)
    {
        return builder.post(requestBody).build();
    }

    @Override
    protected RequestBody wrapRequestBody(RequestBody requestBody, final ResultCallback callback)
    {
        // With a null callback the body is returned unwrapped, and no progress is reported.
        RequestBody wrappedRequestBody = requestBody;
        if(callback != null)
        {
            // Each progress event is passed on unchanged: bytes written, total length and done
            // flag.
            return new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressRequestListener()
            {

                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done)
                {
                    callback.onProgress(bytesWritten,contentLength,done);
                }
            });
        }
        return wrappedRequestBody;
    }

    public static class PostFileRequestBuilder extends OkHttpRequestBuilder
    {
        @Override
        public PostFileRequestBuilder tag(Object tag)
        {
            P.tag = tag;
            return this;
        }

        @Override
        public PostFileRequestBuilder url(@NonNull String url)
        {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url不能为空");
            }
            P.url = url;
            return this;
        }

        @Override
        public PostFileRequestBuilder headers(Map<String, String> headers)
        {
            P.headers = headers;
            return this;
        }

        @Override
        public PostFileRequestBuilder addHeader(String k, String v)
        {
            if (P.headers == null){
                P.headers = new IdentityHashMap<>();
            }
            if(!TextUtils.isEmpty(k)) {
                P.headers.put(k, v);
            }
            return this;
        }

        @Override
        public RequestCall build()
        {
            // Constructing the request checks that the URL is non-empty and the file is non-null,
            // in that order.
            return new PostFileRequest(P).build();
        }

        public PostFileRequestBuilder file(File file)
        {
            P.file = file;
            return this;
        }

        public PostFileRequestBuilder mediaType(MediaType mediaType)
        {
            if (mediaType == null) {
                mediaType = MEDIA_TYPE_STREAM;
            }
            P.mediaType = mediaType;
            return this;
        }
    }
}
