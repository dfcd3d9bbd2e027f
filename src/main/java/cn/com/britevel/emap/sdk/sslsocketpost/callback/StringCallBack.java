/*
 * Reads the whole response body into one string through OkHttp, which also closes the body.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.callback;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * A callback that gets the response body as text.
 */
public abstract class StringCallBack extends ResultCallback<String> {

    @Override
    public String parseNetResponse(Response response) throws IOException {
        return response.body().string();
    }
}
