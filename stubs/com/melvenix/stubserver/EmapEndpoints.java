/*
 * Stand-in server (see StandInServer): the EMAP interface platform that the EMAP SDK
 * (cn.com.britevel.emap.sdk) posts to. One path, /xmas-json, takes the field xmas-json (a form
 * field, or the text body "xmas-json=" + the JSON, URL-encoded or not):
 *   {"sys": {"apicode", "keycode", "appcode", "token", "usertoken", "deviceid", "isencrypt", "ext1", ...},
 *    "biz": {"reqdata": the business JSON, as Base64 or as text, "reqdata1", "reqdata2"}}
 * and answers by sys.apicode with {"returnCode", "returnMsg", "returnData"}: returnCode "0" on
 * success; returnData is the answer's JSON, Base64-encoded when sys.isencrypt is "true". A file
 * download (M0029000098) answers the file's bytes. Seed: emapKeycodes, emapApps, emapFiles; the
 * calls fill emapSessions, emapDevices, emapPushDevices, emapCrashes, emapFeedbacks.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

final class EmapEndpoints {

    /** How long a user token from the LDAP check is valid. */
    private static final long TOKEN_VALID_MILLIS = 2 * 60 * 60 * 1000L;

    private EmapEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/xmas-json", call -> answer(s, call));
    }

    private static Object answer(StandInServer s, StandInServer.Call call) throws Exception {
        String text = call.params.get("xmas-json");
        if (text == null && call.bodyText.startsWith("xmas-json=")) {
            text = call.bodyText.substring("xmas-json=".length());
            if (!text.startsWith("{")) {
                text = URLDecoder.decode(text, "UTF-8");
            }
        }
        if (text == null) {
            throw new StandInServer.Refused(1, "缺少参数 xmas-json");
        }
        JsonObject req = JsonParser.parseString(text).getAsJsonObject();
        JsonObject sys = req.getAsJsonObject("sys");
        JsonObject biz = req.has("biz") ? req.getAsJsonObject("biz") : new JsonObject();
        boolean encrypt = "true".equals(str(sys, "isencrypt"));
        if (!contains(s, "emapKeycodes", str(sys, "keycode"))) {
            return reply(encrypt, "9001", "keycode无效", null);
        }
        JsonObject data = reqdata(biz);
        String apicode = str(sys, "apicode");
        switch (apicode == null ? "" : apicode) {
            case "M0029000002":
                return ldapCheck(s, encrypt, data);
            case "M0029000001": {
                JsonObject device = copy(data, "appVersion", "deviceVersion", "area", "language", "deviceModel");
                device.addProperty("deviceid", str(sys, "deviceid"));
                device.addProperty("appcode", str(sys, "appcode"));
                device.addProperty("userName", userName(s, sys));
                removeWhere(s, "emapDevices", "deviceid", str(sys, "deviceid"), "appcode", str(sys, "appcode"));
                s.list("emapDevices").add(device);
                return reply(encrypt, "0", "成功", device);
            }
            case "M0029000005": {
                JsonObject app = s.find("emapApps", "packageName", str(data, "packageName"));
                if (app == null || !app.get("appType").getAsString().equals(str(data, "appType"))) {
                    return reply(encrypt, "1002", "应用不存在", null);
                }
                return reply(encrypt, "0", "成功", app);
            }
            case "M0029000007": {
                JsonObject crash = copy(data, "username", "errorType", "createTime", "OSInfo", "appVersion", "info");
                crash.addProperty("appcode", str(sys, "appcode"));
                crash.addProperty("deviceid", str(sys, "deviceid"));
                return reply(encrypt, "0", "成功", store(s, "emapCrashes", "c", crash));
            }
            case "M0029000008": {
                JsonObject feedback = copy(data, "username", "feedbackType", "title", "info", "createTime", "appVersion");
                feedback.addProperty("appcode", str(sys, "appcode"));
                return reply(encrypt, "0", "成功", store(s, "emapFeedbacks", "f", feedback));
            }
            case "M0029000003": {
                JsonObject bound = copy(data, "userId", "deviceToken", "pushType", "appVersion");
                bound.addProperty("appcode", str(sys, "appcode"));
                removeWhere(s, "emapPushDevices", "deviceToken", str(data, "deviceToken"), null, null);
                s.list("emapPushDevices").add(bound);
                return reply(encrypt, "0", "成功", bound);
            }
            case "M0029000004": {
                if (!removeWhere(s, "emapPushDevices", "deviceToken", str(data, "deviceToken"), "userId", str(data, "userId"))) {
                    return reply(encrypt, "1003", "设备未绑定", null);
                }
                return reply(encrypt, "0", "成功", copy(data, "userId", "deviceToken"));
            }
            case "M0029000098": {
                JsonObject f = s.find("emapFiles", "fileUrl", str(data, "fileUrl"));
                if (f == null) {
                    return new StandInServer.Raw(404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                }
                return new StandInServer.Raw(200, f.get("contentType").getAsString(), f.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
            }
            default:
                return reply(encrypt, "9002", "接口不存在 " + apicode, null);
        }
    }

    /** Checks user name and password against the seeded people; a match gets a new user token. */
    private static JsonObject ldapCheck(StandInServer s, boolean encrypt, JsonObject data) {
        JsonObject p = s.find("people", "userName", String.valueOf(str(data, "userName")));
        if (p == null || !p.get("password").getAsString().equals(str(data, "userPass"))) {
            return reply(encrypt, "1001", "用户名或密码错误", null);
        }
        JsonObject session = new JsonObject();
        session.addProperty("userToken", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("validTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + TOKEN_VALID_MILLIS)));
        session.addProperty("userName", p.get("userName").getAsString());
        session.addProperty("target", str(data, "target"));
        s.list("emapSessions").add(session);
        return reply(encrypt, "0", "成功", session);
    }

    /** The caller: the user of a known sys.usertoken, else the user id the SDK keeps (ext1). */
    private static String userName(StandInServer s, JsonObject sys) {
        JsonObject session = s.find("emapSessions", "userToken", String.valueOf(str(sys, "usertoken")));
        return session != null ? session.get("userName").getAsString() : str(sys, "ext1");
    }

    private static JsonObject reqdata(JsonObject biz) {
        String v = str(biz, "reqdata");
        if (v == null || v.trim().isEmpty()) {
            return new JsonObject();
        }
        String json = v.trim().startsWith("{") ? v : new String(Base64.getDecoder().decode(v.trim()), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static JsonObject reply(boolean encrypt, String code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", code);
        o.addProperty("returnMsg", message);
        String text = data == null ? "" : data.toString();
        o.addProperty("returnData", encrypt && data != null ? Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) : text);
        return o;
    }

    /** Adds the record to the list with the next id of that list; answers the id and the count. */
    private static JsonObject store(StandInServer s, String list, String prefix, JsonObject record) {
        int n = s.list(list).size() + 1;
        record.addProperty("id", prefix + n);
        s.list(list).add(record);
        JsonObject o = new JsonObject();
        o.addProperty("id", prefix + n);
        o.addProperty("count", n);
        return o;
    }

    private static boolean removeWhere(StandInServer s, String list, String k1, String v1, String k2, String v2) {
        boolean removed = false;
        for (Iterator<JsonElement> it = s.list(list).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (eq(str(o, k1), v1) && (k2 == null || eq(str(o, k2), v2))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static boolean contains(StandInServer s, String list, String value) {
        for (JsonElement e : s.list(list)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, str(from, k));
        }
        return o;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }
}
