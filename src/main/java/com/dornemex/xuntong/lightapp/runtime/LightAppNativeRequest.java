/*
 * Holds one parsed bridge call. parse must run before the getters are used; until then, method and
 * callbackId are null and params is an empty object.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.net.Uri;

import org.json.JSONObject;

/**
 * A page's call to the app through the JS bridge, sent as a URL of the "xuntong:" schema:
 * xuntong:{method}:{callbackId}:{params}, params being URL-encoded JSON (may be left out).
 */
public class LightAppNativeRequest {
    private String method;
    private String callbackId;
    /**
     * Starts as an empty object, so a call sent without parameters still yields a non-null params.
     */
    private JSONObject params = new JSONObject();

    public void parse(String url) throws Exception {
        if (url == null || !url.startsWith("xuntong:")) {
            throw new IllegalArgumentException("不是桥接调用:" + url);
        }
        // The limit of 3 keeps any colons inside the parameters whole: xuntong:share:7:{"a":"b:c"}
        // splits into share, 7 and {"a":"b:c"}.
        String[] parts = url.substring("xuntong:".length()).split(":", 3);
        method = parts[0];
        if (method.length() == 0) {
            throw new IllegalArgumentException("桥接调用缺少方法名");
        }
        // A URL with only a method, such as xuntong:close, gives an empty callback id rather than
        // null.
        callbackId = parts.length > 1 ? parts[1] : "";
        if (parts.length > 2 && parts[2].length() > 0) {
            // The parameters are URL-decoded before JSON parsing; text that is not a JSON object
            // throws, and WkWebView turns that into a failed response.
            params = new JSONObject(Uri.decode(parts[2]));
        }
    }

    public String getMethod() {
        return method;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }
}
