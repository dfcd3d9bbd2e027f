/*
 * Stand-in server (see StandInServer): the home window's own calls. Password change of the
 * sign-in (checked against the stored one); the to-do service (an OAuth token for the client, then
 * per-system counts and paged lists of a person's open to-dos, the token checked); the schedule
 * service (a person's schedule items of a day).
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/ecLite/convers/setPassword.action", call -> {
            JsonObject p = s.find("people", "userName", call.need("userName"));
            if (p == null || !p.get("password").getAsString().equals(call.param("oldPassword"))) {
                throw new StandInServer.Refused(1, "原密码错误");
            }
            String password = call.need("password");
            if (password.length() < 6) {
                throw new StandInServer.Refused(1, "密码至少6位");
            }
            p.addProperty("password", password);
            return StandInServer.ok(JsonNull.INSTANCE);
        });
    
        final Set<String> todoTokens = new HashSet<>();
        s.on("/api/oauth/token", call -> {
            // the to-do service's client and its user, as the seed names them
            JsonObject client = s.find("todoClients", "clientId", call.need("client_id"));
            if (client == null || !client.get("clientSecret").getAsString().equals(call.param("client_secret"))
                    || !client.get("userName").getAsString().equals(call.param("username"))
                    || !client.get("password").getAsString().equals(call.param("password"))) {
                throw new StandInServer.Refused(401, "invalid_client");
            }
            String token = "todo-" + UUID.randomUUID();
            synchronized (todoTokens) {
                todoTokens.add(token);
            }
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("token_type", "bearer");
            return o;
        });
        s.on("/api/api/msg/report/getTodoStatistics", call -> {
            JsonObject p = todoCaller(s, call, todoTokens);
            JsonArray rows = new JsonArray();
            int sort = 0;
            for (JsonElement e : s.list("todoSystems")) {
                JsonObject sys = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("sysCode", sys.get("code").getAsString());
                row.addProperty("sysName", sys.get("name").getAsString());
                row.addProperty("count", openTodos(s, p, sys.get("code").getAsString()).size());
                row.addProperty("sort", ++sort);
                rows.add(row);
            }
            return todoAnswer(rows);
        });
        s.on("/api/api/msg/query/getTodoData", call -> {
            JsonObject p = todoCaller(s, call, todoTokens);
            String code = call.need("oriSysCode");
            int page = Math.max(1, call.intParam("page", 1));
            int size = Math.max(1, call.intParam("pageSize", 7));
            JsonArray all = openTodos(s, p, code);
            JsonArray rows = new JsonArray();
            String sysName = code;
            String appId = "";
            for (JsonElement e : s.list("todoSystems")) {
                JsonObject sys = e.getAsJsonObject();
                if (code.equals(sys.get("code").getAsString())) {
                    sysName = sys.get("name").getAsString();
                    appId = sys.has("appId") ? sys.get("appId").getAsString() : "";
                }
            }
            for (int k = (page - 1) * size; k < all.size() && k < page * size; k++) {
                JsonObject t = all.get(k).getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("oriSysCode", code);
                row.addProperty("oriSysName", sysName);
                row.addProperty("msgSysCode", "iland");
                row.addProperty("msgSysName", sysName);
                row.addProperty("msgId", t.get("id").getAsString());
                row.addProperty("userId", p.get("userName").getAsString());
                row.addProperty("text", t.get("title").getAsString());
                row.addProperty("url", t.get("url").getAsString());
                row.addProperty("isDone", "0");
                row.addProperty("pending", "1");
                row.addProperty("processMsg", t.get("sender").getAsString());
                row.addProperty("sort", k + 1);
                row.addProperty("appId", appId);
                row.addProperty("creationDate", t.get("createTime").getAsString());
                row.add("lastUpdateDate", JsonNull.INSTANCE);
                row.addProperty("statusText", "待处理");
                rows.add(row);
            }
            JsonObject o = todoAnswer(rows);
            o.addProperty("total", all.size());
            return o;
        });
        s.on("/Schedule/schedule/findScheduleListApi", call -> {
            String[] parts = call.path.split("/");
            if (parts.length < 6) {
                throw new StandInServer.Refused(1, "缺少参数 personId/date");
            }
            String personId = parts[4];
            String day = parts[5].length() >= 10 ? parts[5].substring(0, 10) : parts[5];
            JsonArray onner = new JsonArray();
            for (JsonElement e : s.list("schedule")) {
                JsonObject item = e.getAsJsonObject();
                if (personId.equals(item.get("personId").getAsString()) && day.equals(item.get("date").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("_id", item.get("id").getAsString());
                    o.addProperty("subject", item.get("title").getAsString());
                    o.addProperty("location", item.get("place").getAsString());
                    o.addProperty("start_time", millis(day, item.get("startTime").getAsString()));
                    o.addProperty("end_time", millis(day, item.get("endTime").getAsString()));
                    onner.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("onner", onner);
            data.add("share", new JsonArray());
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("data", data);
            return o;
        });
    }

    /** The person a to-do call is for (userLdap), refused without a token that this server gave. */
    private static JsonObject todoCaller(StandInServer s, StandInServer.Call call, Set<String> tokens) {
        String auth = String.valueOf(call.header("Authorization"));
        synchronized (tokens) {
            if (!auth.startsWith("bearer ") || !tokens.contains(auth.substring(7))) {
                throw new StandInServer.Refused(401, "invalid_token");
            }
        }
        JsonObject p = s.find("people", "userName", call.need("userLdap"));
        if (p == null) {
            throw new StandInServer.Refused(1, "用户不存在");
        }
        return p;
    }

    /** The person's open to-dos of a system, newest first. */
    private static JsonArray openTodos(StandInServer s, JsonObject person, String system) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : s.list("todos")) {
            JsonObject t = e.getAsJsonObject();
            if (person.get("id").getAsString().equals(t.get("personId").getAsString())
                    && system.equals(t.get("system").getAsString()) && t.get("status").getAsInt() == 0) {
                list.add(t);
            }
        }
        list.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            out.add(t);
        }
        return out;
    }

    private static JsonObject todoAnswer(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("rows", rows);
        return o;
    }

    private static long millis(String day, String hhmm) throws java.text.ParseException {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + hhmm).getTime();
    }
}
