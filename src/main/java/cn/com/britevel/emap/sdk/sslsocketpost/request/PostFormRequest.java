/*
 * Posts form data. When files have been added, the body is multipart/form-data: each parameter
 * becomes a part with a Content-Disposition name, and each file becomes a part whose MIME type is
 * guessed from its name. With no files, the body is URL-encoded from the parameters, with a
 * placeholder pair when there are none. If a callback is given, the body is wrapped so upload
 * progress reaches callback.onProgress. The nested builder gathers everything into the shared P.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.britevel.emap.sdk.sslsocketpost.RequestCall;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.IdentityHashMap;
import java.util.Map;

public class PostFormRequest extends OkHttpRequest
{
    protected PostFormRequest(RequestController.RequestParams requestParams)
    {
        super(requestParams);
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        RequestBody requestBody = null;
        // For example, one added file selects multipart even when there are no parameters. No
        // files selects the URL-encoded form.
        if (P.files != null && !P.files.isEmpty())
        {
            MultipartBuilder builder = new MultipartBuilder()
                    .type(MultipartBuilder.FORM);
            setUpParams(builder);
            for (RequestController.FileUpload file : P.files)
            {
                // Each file gets its own Content-Type from getMimeType, and its field name and
                // file name come from the FileUpload entry.
                RequestBody fileBody = RequestBody.create(MediaType.parse( getMimeType(file)), file.file);
                builder.addFormDataPart(file.key, file.filename, fileBody);
            }
            requestBody = builder.build();
        }
        else
        {
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
            setUpParams(formEncodingBuilder);
            requestBody = formEncodingBuilder.build();
        }
        return requestBody;
    }

    /**
     * 获取文件的MimeType  若无法识别文件类型，返回默认类型 application/octet-stream
     */
    private String getMimeType(RequestController.FileUpload file){
        String contentType = null;
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        if (!TextUtils.isEmpty(file.filename)) {
            contentType = fileNameMap.getContentTypeFor(file.filename);
        }else {
            contentType = fileNameMap.getContentTypeFor(file.file.getName());
        }
        if (TextUtils.isEmpty(contentType)){
            contentType = "application/octet-stream";
        }

        return contentType;
    }

    /**
     * Each parameter becomes a part named by its key. RequestBody.create(null, …) gives that part
     * no Content-Type header.
     */
    private void setUpParams(MultipartBuilder mBuilder) {
        if (P.params != null && !P.params.isEmpty()) {
            for (String key : P.params.keySet()) {
                mBuilder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, P.params.get(key)));
            }
        }
    }


    /**
     * Parameters are added in key order of the map.
     */
    private void setUpParams(FormEncodingBuilder mBuilder) {
        if (P.params != null && !P.params.isEmpty()) {
            for (String key : P.params.keySet()) {
                mBuilder.add(key, P.params.get(key));
            }
        } else {
            // The body is never empty: with no parameters it is "0=0".
            mBuilder.add("0", "0");   //无参数时补一个占位参数
        }
    }

    @Override
    protected RequestBody wrapRequestBody(RequestBody requestBody, final ResultCallback callback) {
        RequestBody wrappedRequestBody = requestBody;
        // With a null callback the body is returned as it is.
        if (callback != null) {
            wrappedRequestBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressRequestListener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onProgress(bytesWritten, contentLength, done);

                }
            });
        }
        return wrappedRequestBody;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody)
    {
        return builder.post(requestBody).build();
    }

    public static class PostFormRequestBuilder extends OkHttpRequestBuilder
    {

        @Override
        public PostFormRequestBuilder tag(Object tag)
        {
            P.tag = tag;
            return this;
        }

        @Override
        public PostFormRequestBuilder url(@NonNull String url)
        {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("url不能为空");
            }
            P.url = url;
            return this;
        }

        @Override
        public PostFormRequestBuilder headers(Map<String, String> headers)
        {
            P.headers = headers;
            return this;
        }

        @Override
        public PostFormRequestBuilder addHeader(String k, String v)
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
            return new PostFormRequest(P).build();
        }

        /**
         * Files are appended to P.files, and any file at all makes buildRequestBody use multipart.
         */
        public PostFormRequestBuilder addFile(String name, String filename, File file)
        {
            P.files.add(new RequestController.FileUpload(name, filename, file));
            return this;
        }

        public PostFormRequestBuilder addFile(String name, File file)
        {
            P.files.add(new RequestController.FileUpload(name, file));
            return this;
        }


        public PostFormRequestBuilder params(Map<String, String> params)
        {
            P.params = params;
            return this;
        }

        public PostFormRequestBuilder addParam(String k, String v)
        {
            if(!TextUtils.isEmpty(k)) {
                if (P.params == null || P.params.isEmpty()) {
                    P.params = new IdentityHashMap<>();
                }
                P.params.put(k, v);
            }
            return this;
        }

    }
}
