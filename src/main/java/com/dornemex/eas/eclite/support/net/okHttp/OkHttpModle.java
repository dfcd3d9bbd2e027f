/*
 * A lazily created single client plus a header map that every later downLoadFiel call copies onto
 * its request. Callers set headers with clearHeads and addHeads before calling. The status, stream
 * and length are then written into their HttpResponse, and the body stays open for the caller.
 */
package com.dornemex.eas.eclite.support.net.okHttp;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The shared OkHttp client with the headers set for the next calls.
 */
public class OkHttpModle {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpModle singleton;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Insertion-ordered, so headers go out in the order added. Adding a name again replaces its
     * value.
     */
    private final Map<String, String> heads = new LinkedHashMap<String, String>();

    private OkHttpModle() {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
    }

    public static synchronized OkHttpModle getSingleton() {
        if (singleton == null) {
            singleton = new OkHttpModle();
        }
        return singleton;
    }

    public synchronized void clearHeads() {
        heads.clear();
    }

    public synchronized void addHeads(String name, String value) {
        // A null value is stored as "" so every header has a value.
        heads.put(name, value == null ? "" : value);
    }

    /**
     * Sends the request and hands the answer's code, body stream and length to the response; the
     * caller reads and closes the stream.
     */
    public void downLoadFiel(HttpRequest request, HttpResponse response) throws IOException {
        Request.Builder b = new Request.Builder().url(request.getUrl());
        // The map is read under the lock, so a concurrent clearHeads or addHeads cannot change it
        // mid-loop.
        synchronized (this) {
            for (Map.Entry<String, String> h : heads.entrySet()) {
                b.header(h.getKey(), h.getValue());
            }
        }
        // A GET sends no body, and the post-way and data getters are read only for POST.
        if (request.getMethed() == HttpRequest.Methed.POST) {
            if (request.getPostWay() == HttpRequest.FORM_JSON.JSON) {
                b.post(RequestBody.create(JSON, request.getJsonDate()));
            } else {
                FormEncodingBuilder form = new FormEncodingBuilder();
                Map<String, String> data = request.getFormDate();
                if (data != null) {
                    for (Map.Entry<String, String> e : data.entrySet()) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
                // A missing or empty form map posts a zero-length body in place of a form.
                b.post(data == null || data.isEmpty() ? RequestBody.create(null, new byte[0]) : form.build());
            }
        }
        Response answer = client.newCall(b.build()).execute();
        // The status is recorded but not acted on, so a 404 still hands its error body to the
        // caller as the stream.
        response.code = answer.code();
        response.fileStream = answer.body().byteStream();
        response.contentLenght = answer.body().contentLength();
    }
}
