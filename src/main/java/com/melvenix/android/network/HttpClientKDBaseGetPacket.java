/*
 * Points every request at the configured server, reading host and port from its address on each
 * call. Before sending, setRequestProperty adds an OAuth Authorization header. httpResponse turns
 * the answer into mJsonObject, or throws an AbsException.
 */
package com.melvenix.android.network;

import android.net.Uri;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.base.GJHttpBasePacket;
import com.melvenix.android.network.exception.AbsException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import oauth.signpost.OAuthConsumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A packet to the app's own server (MelvenixConfiguration.getMelveNixIp()): OAuth-signed with the
 * signed-in user's token and secret, its JSON answer in mJsonObject; an answer with
 * "success": false is a failure with the server's error and code.
 */
public abstract class HttpClientKDBaseGetPacket extends GJHttpBasePacket {
    public static final String CONSUMER_KEY = "melvenix-android";
    public static final String CONSUMER_SECRET = "melvenix-android-secret";

    public JSONObject mJsonObject;

    public HttpClientKDBaseGetPacket() {
        // https is chosen once, from the scheme at construction, so a later change of the
        // address's scheme does not switch it.
        setURLUseHttps("https".equals(server().getScheme()));
    }

    protected static Uri server() {
        String url = MelvenixConfiguration.getMelveNixIp();
        // A null address parses as empty, giving a null host and port -1 instead of throwing.
        return Uri.parse(url == null ? "" : url);
    }

    public boolean isOAuth() {
        // Subclasses return false to send without the Authorization header.
        return true;
    }

    @Override
    public String getHost() {
        return server().getHost();
    }

    @Override
    public int getPort() {
        // Returns -1 when the address names no port.
        return server().getPort();
    }

    @Override
    public String getRequestEncoding() {
        return "UTF-8";
    }

    @Override
    public boolean setRequestProperty(GJHttpBaseConnection connection) {
        if (!isOAuth()) {
            return false;
        }
        OAuthConsumer consumer = getOAuthConsumer();
        // When getOAuthConsumer returns none, a consumer is built from the app's consumer key and
        // secret plus the saved user token and token secret.
        if (consumer == null) {
            consumer = new OAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
            consumer.setTokenWithSecret(UserPrefs.getToken(), UserPrefs.getTokenSecret());
        }
        try {
            String url = getRequestUrl();
            // The signature covers the URL without its query, with query parameters passed
            // separately through getUrlParams. Multipart bodies are left out of it, since OAuth
            // 1.0 signs only form-encoded bodies.
            int q = url.indexOf('?');
            connection.setRequestProperty("Authorization",
                    consumer.sign(getMethod().name(), q < 0 ? url : url.substring(0, q), getUrlParams(),
                            connection.isMultipart(getPostParams()) ? null : getPostParams()));
        } catch (Exception e) {
            // Any signing error leaves the header unset and returns false.
            return false;
        }
        return true;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String contentEncoding,
            GJHttpBaseConnection gjurlConnection, Object outHanlderKey) throws AbsException {
        // Decodes the body with the request encoding, UTF-8.
        String text = new String(responseBytes.array(), Charset.forName(getRequestEncoding()));
        try {
            mJsonObject = new JSONObject(text);
        } catch (JSONException e) {
            // Text that is not JSON fails with OTHER_ERROR_REQUEST, with the raw text in the
            // message.
            throw new AbsException("不是JSON应答: " + text, OTHER_ERROR_REQUEST);
        }
        // A missing success flag counts as success, and mJsonObject is kept either way. For
        // example, {"success":false,"error":"x","errorCode":7} throws AbsException("x", 7);
        // without errorCode, the code is OTHER_ERROR_REQUEST.
        if (!mJsonObject.optBoolean("success", true)) {
            throw new AbsException(mJsonObject.optString("error"), mJsonObject.optInt("errorCode", OTHER_ERROR_REQUEST));
        }
    }
}
