/*
 * Holds plain parameter holders for requests: FileUpload pairs a form key with a file, and
 * RequestParams is the mutable set of fields that request builders fill and request classes read.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.request;

import android.content.Context;

import com.squareup.okhttp.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Desc: 该类存放请求相关的参数
 * <p>
 */
public class RequestController {

    public static class FileUpload {
        public String key;
        public String filename;
        public File file;

        public FileUpload(String name, String filename, File file) {
            key = name;
            this.filename = filename;
            this.file = file;
        }

        /**
         * This form leaves filename null.
         */
        public FileUpload(String key, File file) {
            this.key = key;

            this.file = file;
        }
    }

    /**
     * 处理参数。
     */
    public static class RequestParams {
        //请求链接
        public String url;

        /**
         * Starts as the string "default", so a request carries a tag even when none is given.
         */
        public Object tag = "default";

        //头参数
        public Map<String, String> headers;

        //上下文
        public Context mContext;

        //参数
        public Map<String, String> params;

        /**
         * Starts as an empty list so callers can add uploads without a null check.
         */
        public List<FileUpload> files = new ArrayList<>();

        //Post 请求相关的类型
        public MediaType mediaType;

        public String content;

        public File file;

        @Override
        public String toString() {
            // Prints every field on one line, including headers, params, the Context and the
            // content string.
            return "RequestParams{" +
                    "url='" + url + '\'' +
                    ", tag=" + tag +
                    ", headers=" + headers +
                    ", mContext=" + mContext +
                    ", params=" + params +
                    ", files=" + files +
                    ", mediaType=" + mediaType +
                    ", content='" + content + '\'' +
                    ", file=" + file +
                    '}';
        }
    }

}
