/*
 * Reads a whole page over HTTP with fixed timeouts and returns its text decoded in the caller's
 * charset.
 */
package com.melvenix.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP reads. */
public class HttpHelper {

    /** The text of the page at url in the charset; null when it can't be read. */
    public String getHtml(String url, String charset) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take up to 15 seconds and each read up to 30 seconds before an
            // IOException ends the call with null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, including redirects the connection does not follow, gives
            // null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so it
            // also yields null.
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
