/*
 * Stand-in server (see StandInServer): the EMP app server's per-person app list — query, add,
 * remove, order, home-app (pinned, "homeApp"=88) flags — and light-app URLs.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AppEndpoints {

    /** The home page holds at most this many pinned apps. */
    static final int MAX_HOME_APPS = 4;

    private AppEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/queryUserAppList.action", call -> {
            JsonObject p = call.caller();
            JsonArray out = new JsonArray();
            int homeOrder = 0;
            for (JsonElement e : userApps(s, p)) {
                JsonObject ua = e.getAsJsonObject();
                JsonObject app = s.find("apps", "appId", ua.get("appId").getAsString());
                if (app == null) {
                    continue;
                }
                JsonObject o = app.deepCopy();
                int home = ua.get("homeApp").getAsInt();
                o.addProperty("homeApp", home);
                o.addProperty("homeAppOrderNum", home == 1 ? ++homeOrder : 0);
                out.add(o);
            }
            return StandInServer.ok(out);
        });
        s.on("/addAppToUser.action", call -> {
            JsonArray list = userApps(s, call.caller());
            boolean home = call.param("homeApp") != null;
            for (String id : call.need("appIds").split(",")) {
                if (s.find("apps", "appId", id) == null) {
                    throw new StandInServer.Refused(1, "应用不存在 " + id);
                }
                JsonObject ua = entry(list, id);
                if (ua == null) {
                    ua = new JsonObject();
                    ua.addProperty("appId", id);
                    ua.addProperty("homeApp", 0);
                    list.add(ua);
                }
                if (home && ua.get("homeApp").getAsInt() != 1) {
                    if (homeCount(list) >= MAX_HOME_APPS) {
                        throw new StandInServer.Refused(1, "首页应用最多" + MAX_HOME_APPS + "个");
                    }
                    // A newly pinned app goes after the other pinned ones.
                    list.remove(ua);
                    ua.addProperty("homeApp", 1);
                    list.add(ua);
                }
            }
            return StandInServer.ok(null);
        });
        s.on("/delAppFromUser.action", call -> {
            JsonArray list = userApps(s, call.caller());
            boolean home = call.param("homeApp") != null;
            for (String id : call.need("appIds").split(",")) {
                JsonObject ua = entry(list, id);
                if (ua == null) {
                    throw new StandInServer.Refused(1, "未添加该应用 " + id);
                }
                if (home) {
                    ua.addProperty("homeApp", 0);
                } else {
                    list.remove(ua);
                }
            }
            return StandInServer.ok(null);
        });
        s.on("/sortUserAppAction.action", call -> {
            JsonArray list = userApps(s, call.caller());
            JsonElement ids = call.json.get("sortAppIds");
            if (ids == null || !ids.isJsonArray()) {
                throw new StandInServer.Refused(1, "缺少参数 sortAppIds");
            }
            boolean home = call.param("homeApp") != null;
            // The listed apps (all of them, or only the pinned ones for homeApp) take the slots
            // those apps held, in the order given; the other entries stay where they were.
            JsonArray sorted = new JsonArray();
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject ua = entry(list, id.getAsString());
                if (ua == null || (home && ua.get("homeApp").getAsInt() != 1)) {
                    throw new StandInServer.Refused(1, "应用不在列表中 " + id.getAsString());
                }
                sorted.add(ua);
            }
            int next = 0;
            for (int i = 0; i < list.size(); i++) {
                if (contains(sorted, list.get(i)) && next < sorted.size()) {
                    list.set(i, sorted.get(next++));
                }
            }
            return StandInServer.ok(null);
        });
        s.on("/getLightAppURL.action", call -> {
            JsonObject app = s.find("apps", "appId", call.need("appid"));
            if (app == null) {
                throw new StandInServer.Refused(1, "应用不存在");
            }
            JsonObject data = new JsonObject();
            String url = app.has("lightAppUrl") ? app.get("lightAppUrl").getAsString() : app.get("webUrl").getAsString();
            String mid = call.param("mid");
            data.addProperty("url", mid == null ? url : url + (url.contains("?") ? "&" : "?") + "mid=" + mid);
            return StandInServer.ok(data);
        });
        // The app store's apps that the caller has not added yet (the add-app screen's list).
        s.on("/queryAllAppList.action", call -> {
            JsonArray mine = userApps(s, call.caller());
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data().getAsJsonArray("apps")) {
                if (entry(mine, e.getAsJsonObject().get("appId").getAsString()) == null) {
                    out.add(e.deepCopy());
                }
            }
            return StandInServer.ok(out);
        });
    }

    static JsonArray userApps(StandInServer s, JsonObject person) {
        JsonObject all = s.data().getAsJsonObject("userApps");
        String id = person.get("id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    private static JsonObject entry(JsonArray list, String appId) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("appId").getAsString().equals(appId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int homeCount(JsonArray list) {
        int n = 0;
        for (JsonElement e : list) {
            n += e.getAsJsonObject().get("homeApp").getAsInt() == 1 ? 1 : 0;
        }
        return n;
    }

    private static boolean contains(JsonArray a, JsonElement o) {
        for (JsonElement e : a) {
            if (e == o) {
                return true;
            }
        }
        return false;
    }
}
