/*
 * Stand-in for the app's own backend (XT/eclite message server, EMP app server, to-do and schedule
 * services), which can't be had. Plain JDK HttpServer + Gson; state in memory, seeded from
 * stubs/seed.json; every answer is computed from that state and the request.
 *
 * Reaching it: point the app's server-URL settings at getUrl(), and/or set the JVM's
 * http.proxyHost/http.proxyPort to 127.0.0.1/getPort(): requests for named hosts then arrive with an
 * absolute URI and are answered by their path.
 *
 * Adding endpoints: write a class with `static void register(StandInServer s)` calling
 * s.on(path, endpoint), and add it to the list in the constructor.
 */
package com.melvenix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one request; returns a JsonElement (sent as JSON) or a {@link Raw}. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** A refusal: answered as {"success":false,"errorCode":code,"error":message,"data":null}. */
    public static class Refused extends RuntimeException {
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON answer (a file). */
    public static class Raw {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: method, path, headers, and its parameters (query, form and JSON body merged). */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final Map<String, String> params = new HashMap<>();
        /** The JSON body, or an empty object when the body is a form or empty. */
        public JsonObject json = new JsonObject();
        /** The body as text (a body that is neither JSON nor a form is read by its endpoint). */
        public String bodyText = "";

        Call(String method, String path, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** A parameter from the JSON body or the form/query; null when absent or JSON null. */
        public String param(String name) {
            JsonElement v = json.get(name);
            if (v != null && !v.isJsonNull()) {
                return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
            return params.get(name);
        }

        public String need(String name) {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Refused(1, "缺少参数 " + name);
            }
            return v;
        }

        public int intParam(String name, int dflt) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Refused(1, "参数错误 " + name);
            }
        }

        /**
         * The person who calls: by the openToken header when one is sent (an unknown token is
         * refused with code 2, as a kicked-out session), else by the personId/userId parameter
         * (an unknown id is refused with code 1).
         */
        public JsonObject caller() {
            String token = header("openToken");
            if (token != null && !token.isEmpty()) {
                JsonObject p = personByToken(token);
                if (p == null) {
                    throw new Refused(2, "登录已失效，请重新登录");
                }
                return p;
            }
            String id = param("personId") != null ? param("personId") : param("userId");
            if (id == null) {
                throw new Refused(2, "未登录");
            }
            JsonObject p = person(id);
            if (p == null) {
                throw new Refused(1, "用户不存在");
            }
            return p;
        }

        /** The raw request body (a multipart upload is read from it). */
        public byte[] rawBody = new byte[0];
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final JsonObject data;

    /** Starts on 127.0.0.1 and a free port with the seed from stubs/seed.json. */
    public StandInServer() {
        this(seedFile());
    }

    public StandInServer(File seed) {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
        // Each area registers its endpoints here; later areas add one line each.
        AccountEndpoints.register(this);
        AppEndpoints.register(this);
        MessageEndpoints.register(this);
        GroupEndpoints.register(this);
        OrgEndpoints.register(this);
        ContactsEndpoints.register(this);
        FileEndpoints.register(this);
        LightAppEndpoints.register(this);
        EmapEndpoints.register(this);
        ClientEndpoints.register(this);
        HomeEndpoints.register(this);
        CheckinEndpoints.register(this);
        PushEndpoints.register(this);
        ShareEndpoints.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** stubs/seed.json from the working directory (or the path in -Dstandin.seed). */
    static File seedFile() {
        String p = System.getProperty("standin.seed");
        if (p != null) {
            return new File(p);
        }
        File f = new File("stubs/seed.json");
        return f.exists() ? f : new File("../stubs/seed.json");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Base URL, without a trailing slash: http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint for a path such as "/ecLite/convers/bannerMsgList.action". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path : "/" + path, endpoint);
    }

    /** The whole in-memory state (the seed, changed by the calls). Lock on it when changing. */
    public JsonObject data() {
        return data;
    }

    public JsonArray list(String name) {
        JsonArray a = data.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            data.add(name, a);
        }
        return a;
    }

    /** The element of list `name` whose field `key` equals `value`, or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonObject person(String id) {
        return id == null ? null : find("people", "id", id);
    }

    public JsonObject personByToken(String token) {
        return find("people", "token", token);
    }

    /** {"success":true,"errorCode":0,"error":null,"data":data} */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("errorCode", 0);
        o.add("error", JsonNull.INSTANCE);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorCode", code);
        o.addProperty("error", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestHeaders());
            readParams(call, ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            call.rawBody = body;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            call.bodyText = text;
            String type = call.header("Content-Type");
            if (text.startsWith("{")) {
                call.json = JsonParser.parseString(text).getAsJsonObject();
            } else if (!text.isEmpty() && (type == null || type.contains("form") && !type.contains("multipart"))) {
                readParams(call, text);
            }
            Endpoint e = endpoints.get(call.path);
            // A path that carries its parameters (/base/a/b) goes to the endpoint of its base.
            for (String base = call.path; e == null && base.lastIndexOf('/') > 0; ) {
                base = base.substring(0, base.lastIndexOf('/'));
                e = endpoints.get(base);
            }
            if (e == null) {
                status = 404;
                answer = fail(404, "没有这个接口 " + call.path);
            } else {
                synchronized (data) {
                    answer = e.answer(call);
                }
            }
        } catch (Refused r) {
            answer = fail(r.code, r.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] out;
        String contentType;
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            status = raw.status;
            contentType = raw.contentType;
            out = raw.bytes;
        } else {
            contentType = "application/json; charset=utf-8";
            out = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void readParams(Call call, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            call.params.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone until killed: prints its URL. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        System.out.println("stand-in server: " + s.getUrl() + " (proxy 127.0.0.1:" + s.getPort() + ")");
        Thread.currentThread().join();
    }
}
