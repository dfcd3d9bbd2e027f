package cn.com.britevel.emap.sdk.sslsocketpost.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 请求结果回调
 *
 */
public abstract class ResultCallback<T> {

    /**
     * @param request
     */
    public void onBefore(Request request) {
    }

    /**
     * @param bytesWritten 已写入的文件大小
     * @param contentLength 总的文件大小
     * @param done 是否完成 true 是，
     */
    public void onProgress(long bytesWritten, long contentLength, boolean done) {
    }

    /**
     * Empty by default, like onBefore and onProgress, so subclasses override only the hooks they
     * need.
     */
    public void onAfter() {
    }

    /**
     * @param response response
     * @return 响应内容
     * @throws IOException 抛出异常
     */
    public abstract T parseNetResponse(Response response) throws IOException;

    /**
     * @param request
     * @param e
     */
    public abstract void onFailure(Request request, Exception e);

    /**
     * @param response
     */
    public abstract void onResponse(Request request, T response);


    /**
     * 默认返回的类型,不作任何操作
     */
    public static ResultCallback DEFAULT_CALLBACK = new ResultCallback() {
        // Returns null without reading the response, so onResponse on this callback always
        // receives null.
        @Override
        public Object parseNetResponse(Response response) throws IOException {
            return null;
        }

        @Override
        public void onFailure(Request request, Exception e) {

        }

        @Override
        public void onResponse(Request request, Object response) {

        }
    };


}
