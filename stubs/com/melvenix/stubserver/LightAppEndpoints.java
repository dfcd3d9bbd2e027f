/*
 * Stand-in server (see StandInServer): light-app tickets for the apps that check one (HR), the
 * to-do message check, and a manager's group switches.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class LightAppEndpoints {

    /** Bit of a group's status: only managers add members (Group.isOnlyManagerCanAddMember). */
    static final int ADD_USER_MARK_BIT = 6;

    private LightAppEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/getLightAppTicket.action", call -> {
            JsonObject p = call.caller();
            JsonObject app = s.find("apps", "appId", call.need("appid"));
            if (app == null) {
                throw new StandInServer.Refused(1, "应用不存在");
            }
            String ticket;
            synchronized (s.data()) {
                JsonArray tickets = s.list("tickets");
                ticket = "tk" + (tickets.size() + 1) + "-" + p.get("id").getAsString() + "-" + app.get("appId").getAsString();
                JsonObject t = new JsonObject();
                t.addProperty("ticket", ticket);
                t.addProperty("personId", p.get("id").getAsString());
                t.addProperty("appId", app.get("appId").getAsString());
                tickets.add(t);
            }
            String url = app.has("lightAppUrl") ? app.get("lightAppUrl").getAsString() : app.get("webUrl").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("ticket", ticket);
            data.addProperty("url", url + (url.contains("?") ? "&" : "?") + "ticket=" + ticket);
            return StandInServer.ok(data);
        });
        s.on("/ecLite/convers/verifyTodoMsgStatus.action", call -> {
            JsonObject p = call.caller();
            JsonObject msg = todoMessage(s, call.need("groupId"), call.need("msgId"));
            synchronized (s.data()) {
                if (!msg.has("readBy")) {
                    msg.add("readBy", new JsonArray());
                }
                JsonPrimitive me = new JsonPrimitive(p.get("id").getAsString());
                if (!msg.getAsJsonArray("readBy").contains(me)) {
                    msg.getAsJsonArray("readBy").add(me);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("msgId", msg.get("msgId").getAsString());
            data.add("todoStatus", msg.get("todoStatus"));
            return StandInServer.ok(data);
        });
        s.on("/ecLite/convers/setGroupStatus.action", call -> {
            JsonObject p = call.caller();
            JsonObject g = s.find("groups", "groupId", call.need("groupId"));
            if (g == null) {
                throw new StandInServer.Refused(1, "群组不存在");
            }
            if (!g.getAsJsonArray("managerIds").contains(p.get("id"))) {
                throw new StandInServer.Refused(1, "只有管理员可以修改");
            }
            if (!"addusermark".equals(call.need("key"))) {
                throw new StandInServer.Refused(1, "不支持的设置 " + call.param("key"));
            }
            int value = call.intParam("value", -1);
            if (value != 0 && value != 1) {
                throw new StandInServer.Refused(1, "参数错误 value");
            }
            int status;
            synchronized (s.data()) {
                status = g.get("status").getAsInt() & ~(1 << ADD_USER_MARK_BIT) | (value << ADD_USER_MARK_BIT);
                g.addProperty("status", status);
                g.addProperty("addUserMark", value);
            }
            JsonObject data = new JsonObject();
            data.addProperty("groupId", g.get("groupId").getAsString());
            data.addProperty("status", status);
            return StandInServer.ok(data);
        });
    }

    private static JsonObject todoMessage(StandInServer s, String groupId, String msgId) {
        for (JsonElement e : s.list("publicAccounts")) {
            JsonObject acc = e.getAsJsonObject();
            if (!groupId.equals(acc.get("groupId").getAsString())) {
                continue;
            }
            for (JsonElement m : acc.getAsJsonArray("messages")) {
                if (msgId.equals(m.getAsJsonObject().get("msgId").getAsString())) {
                    return m.getAsJsonObject();
                }
            }
        }
        throw new StandInServer.Refused(1, "消息不存在");
    }
}
