/*
 * Stand-in server (see StandInServer): what the GJHttp packets and the client's own calls reach:
 * the latest client version (seed "version"), the account packets (OAuth 1.0a HMAC-SHA1 signed
 * with a seed consumer and the person's token and secret; checked here), password mail, status
 * upload (multipart) and the analytics post of BuriedPointUtil. Each call is kept in the state; a
 * public account's message read, and all its messages on opening it, are marked on it.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class ClientEndpoints {

    private ClientEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/public/client/android/version.json", call -> {
            JsonObject v = s.data().getAsJsonObject("version");
            int code = v.get("versionCode").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("buildNo", String.valueOf(code));
            o.addProperty("versionCode", String.valueOf(code));
            o.addProperty("version", v.get("versionName").getAsString());
            o.addProperty("desc", v.get("updateNote").getAsString());
            o.addProperty("fileUrl", "http://" + call.header("Host") + v.get("downloadUrl").getAsString());
            o.addProperty("updatePolicy", v.get("forceUpdate").getAsBoolean() ? code : 0);
            o.addProperty("commentUrl", "");
            return o;
        });
        s.on("/account/note-has-login.json", call -> record(s, "loginNotes", oauthCaller(s, call), new JsonObject()));
        // The caller opens the public account: its messages are read by the caller.
        s.on("/pubacc/open.json", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("pubId", call.need("pubId"));
            return record(s, "pubOpens", read(s, oauthCaller(s, call), call.need("pubId"), null), o);
        });
        // The message msgId (none: all) of the public account is read by the caller.
        s.on("/pubacc/msg-read.json", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("pubId", call.need("pubId"));
            o.addProperty("msgId", call.param("msgId"));
            return record(s, "pubReads", read(s, oauthCaller(s, call), call.need("pubId"), call.param("msgId")), o);
        });
        s.on("/public/email-find-passwd.json", call -> {
            JsonObject p = s.find("people", "defaultEmail", call.need("email"));
            if (p == null) {
                throw new StandInServer.Refused(1, "该邮箱未注册");
            }
            return record(s, "passwordMails", p, new JsonObject());
        });
        s.on("/statuses/upload.json", call -> {
            JsonObject person = oauthCaller(s, call);
            JsonObject o = multipart(call);
            if (!o.has("status")) {
                throw new StandInServer.Refused(1, "缺少参数 status");
            }
            return record(s, "statuses", person, o);
        });
        s.on("/fluent-api", call -> {
            if (!call.json.has("tag") || !call.json.has("msg")) {
                throw new StandInServer.Refused(1, "缺少 tag 或 msg");
            }
            s.list("analytics").add(call.json);
            return StandInServer.ok(null);
        });
    }

    /** Marks the message msgId (null: all) of the public account pubId read by me; returns me. */
    private static JsonObject read(StandInServer s, JsonObject me, String pubId, String msgId) {
        JsonObject acct = s.find("publicAccounts", "id", pubId);
        if (acct == null) {
            throw new StandInServer.Refused(1, "公众号不存在");
        }
        for (JsonElement e : acct.getAsJsonArray("messages")) {
            JsonArray readBy = MessageEndpoints.readBy(e.getAsJsonObject());
            if ((msgId == null || msgId.equals(e.getAsJsonObject().get("msgId").getAsString()))
                    && !MessageEndpoints.contains(readBy, me.get("id").getAsString())) {
                readBy.add(me.get("id"));
            }
        }
        acct.addProperty("lastUpdateTime", GroupEndpoints.now());
        return me;
    }

    private static JsonObject record(StandInServer s, String list, JsonObject person, JsonObject entry) {
        entry.addProperty("personId", person.get("id").getAsString());
        entry.addProperty("time", System.currentTimeMillis());
        s.list(list).add(entry);
        return StandInServer.ok(entry);
    }

    /** The person whose token signed the call; a missing, unknown or wrong signature is refused (code 2). */
    static JsonObject oauthCaller(StandInServer s, StandInServer.Call call) throws Exception {
        String auth = call.header("Authorization");
        if (auth == null || !auth.startsWith("OAuth ")) {
            throw new StandInServer.Refused(2, "未登录");
        }
        Map<String, String> oauth = new TreeMap<>();
        for (String part : auth.substring(6).split(",\\s*")) {
            int i = part.indexOf('=');
            oauth.put(dec(part.substring(0, i).trim()), dec(part.substring(i + 1).replace("\"", "")));
        }
        JsonObject consumer = s.find("oauthConsumers", "key", String.valueOf(oauth.get("oauth_consumer_key")));
        JsonObject person = oauth.get("oauth_token") == null ? null : s.personByToken(oauth.get("oauth_token"));
        if (consumer == null || person == null) {
            throw new StandInServer.Refused(2, "登录已失效，请重新登录");
        }
        String signature = oauth.remove("oauth_signature");
        Map<String, String> all = new TreeMap<>(call.params);
        all.putAll(oauth);
        StringBuilder normalized = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            normalized.append(normalized.length() > 0 ? "&" : "").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
        }
        String base = call.method + "&" + enc("http://" + call.header("Host") + call.path) + "&" + enc(normalized.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((enc(consumer.get("secret").getAsString()) + "&"
                + enc(person.get("tokenSecret").getAsString())).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        if (!Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))).equals(signature)) {
            throw new StandInServer.Refused(2, "签名错误");
        }
        return person;
    }

    /** The fields of a multipart/form-data body; a file field gives "<name>File" (its file name), "<name>Size" and "<name>Base64" (its bytes). */
    static JsonObject multipart(StandInServer.Call call) {
        JsonObject o = new JsonObject();
        String type = String.valueOf(call.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            for (Map.Entry<String, String> e : call.params.entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
            return o;
        }
        String body = new String(call.rawBody, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(b + 9))) {
            int head = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (head < 0 || n < 0 || n > head) {
                continue;
            }
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int f = part.indexOf("filename=\"");
            if (f >= 0 && f < head) {
                o.addProperty(name + "File", part.substring(f + 10, part.indexOf('"', f + 10)));
                o.addProperty(name + "Size", content.length());
                o.addProperty(name + "Base64", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                o.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return o;
    }

    private static String enc(String v) throws Exception {
        return URLEncoder.encode(v, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static String dec(String v) throws Exception {
        return URLDecoder.decode(v, "UTF-8");
    }
}
