package com.melvenix.android.network.base;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

import oauth.signpost.http.HttpParameters;

/**
 * One HTTP exchange of a packet, on HttpURLConnection: the packet's URL, method, timeouts and
 * heads; POST parameters sent as a form, or as multipart/form-data when they hold files.
 */
public class GJHttpBaseConnection {
    private final HttpURLConnection conn;
    private boolean multipart;

    public GJHttpBaseConnection(GJHttpBasePacket packet) throws IOException {
        conn = (HttpURLConnection) new URL(packet.getRequestUrl()).openConnection();
        conn.setRequestMethod(packet.getMethod().name());
        conn.setConnectTimeout(packet.getConnectTimeout());
        conn.setReadTimeout(packet.getReadTimeOut());
        if (packet.heads != null) {
            for (Map.Entry<String, String> e : packet.heads.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
    }

    public void setRequestProperty(String key, String value) {
        conn.setRequestProperty(key, value);
    }

    /** Sends the POST parameters as multipart/form-data even when they hold no file. */
    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /** Whether params go as multipart/form-data (whose fields OAuth does not sign). */
    public boolean isMultipart(HttpParameters params) {
        return multipart || params != null && !params.getFiles().isEmpty();
    }

    public String getContentEncoding() {
        return conn.getContentEncoding();
    }

    /** Sends the POST parameters (nothing for a GET or when there are none). */
    public void send(Method method, HttpParameters params, String encoding) throws IOException {
        if (method != Method.POST || params == null) {
            return;
        }
        conn.setDoOutput(true);
        if (!isMultipart(params)) {
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(params.getAsQueryString(key));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            OutputStream out = conn.getOutputStream();
            out.write(sb.toString().getBytes(encoding));
            out.close();
            return;
        }
        String boundary = UUID.randomUUID().toString();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (String key : params.keySet()) {
            for (String value : params.get(key)) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                        + value + "\r\n").getBytes(encoding));
            }
        }
        for (HttpParameters.FileParameter f : params.getFiles().values()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.key + "\"; filename=\""
                    + f.file.getName() + "\"\r\nContent-Type: " + f.contentType + "\r\n\r\n").getBytes(encoding));
            InputStream in = new FileInputStream(f.file);
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes(encoding));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(encoding));
        out.close();
    }

    public int getResponseCode() throws IOException {
        return conn.getResponseCode();
    }

    /** The body of the answer (of an error answer too). */
    public ByteBuffer read() throws IOException {
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, out);
            in.close();
        }
        return ByteBuffer.wrap(out.toByteArray());
    }

    /** Writes the body into file (its folder made if missing). */
    public void saveTo(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
            out.close();
        }
    }

    public void disconnect() {
        conn.disconnect();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
