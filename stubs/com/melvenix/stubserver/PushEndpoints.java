/*
 * Stand-in server (see StandInServer): the push side of the XT server — a device's push token
 * kept on its person, sign-in by the token of a deep link, and the to-do messages deleted since a
 * time (a message whose todoStatus is "delete", at its deleteTime); the push channel's query frames
 * (PushStatus): messageRead, exitGroup and todomessageDel are answered by the command with the time
 * of the caller's latest change of that kind (a group's, a group left, a deleted to-do's) when it is
 * after the frame's lastUpdateTime; the others, and nothing changed, by no command.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PushEndpoints {

    private PushEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/ecLite/convers/registerDeviceToken.action", call -> {
            JsonObject me = call.caller();
            me.addProperty("deviceToken", call.need("deviceToken"));
            me.addProperty("deviceType", call.param("deviceType"));
            return StandInServer.ok(null);
        });
        s.on("/ecLite/convers/tokenLogin.action", call -> {
            JsonObject p = s.personByToken(call.need("token"));
            if (p == null || !p.get("tokenSecret").getAsString().equals(call.param("tokenSecret"))
                    || !s.data().get("networkId").getAsString().equals(call.param("networkId"))) {
                throw new StandInServer.Refused(2, "登录已失效，请重新登录");
            }
            return StandInServer.ok(AccountEndpoints.signInData(s, p));
        });
        s.on("/ecLite/convers/pushQuery.action", call -> {
            String myId = call.caller().get("id").getAsString();
            String cmd = call.need("cmd");
            String latest = call.param("lastUpdateTime") == null ? "" : call.param("lastUpdateTime");
            String since = latest;
            for (JsonElement e : "messageRead".equals(cmd) ? s.list("groups") : new JsonArray()) {
                JsonObject g = e.getAsJsonObject();
                String at = MessageEndpoints.contains(g.getAsJsonArray("members"), myId) ? g.get("lastUpdateTime").getAsString() : "";
                latest = at.compareTo(latest) > 0 ? at : latest;
            }
            for (JsonElement e : "exitGroup".equals(cmd) ? s.list("groups") : new JsonArray()) {
                JsonObject g = e.getAsJsonObject();
                for (JsonElement r : g.has("removedFor") ? g.getAsJsonArray("removedFor") : new JsonArray()) {
                    String at = r.getAsJsonObject().get("personId").getAsString().equals(myId) ? r.getAsJsonObject().get("time").getAsString() : "";
                    latest = at.compareTo(latest) > 0 ? at : latest;
                }
            }
            for (JsonElement a : "todomessageDel".equals(cmd) ? s.list("publicAccounts") : new JsonArray()) {
                for (JsonElement e : a.getAsJsonObject().getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    String at = m.has("deleteTime") && MessageEndpoints.contains(m.getAsJsonArray("toUserIds"), myId) ? m.get("deleteTime").getAsString() : "";
                    latest = at.compareTo(latest) > 0 ? at : latest;
                }
            }
            JsonObject frame = new JsonObject();
            frame.addProperty("cmd", cmd);
            frame.addProperty("lastUpdateTime", latest);
            return StandInServer.ok(latest.equals(since) ? null : frame);
        });
        s.on("/ecLite/convers/todoMsgDelList.action", call -> {
            String myId = call.caller().get("id").getAsString();
            String since = call.param("lastUpdateTime");
            JsonArray list = new JsonArray();
            for (JsonElement a : s.list("publicAccounts")) {
                JsonObject acct = a.getAsJsonObject();
                for (JsonElement e : acct.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    boolean mine = !m.has("toUserIds") || MessageEndpoints.contains(m.getAsJsonArray("toUserIds"), myId);
                    String at = m.has("deleteTime") ? m.get("deleteTime").getAsString() : "";
                    if (mine && m.has("todoStatus") && "delete".equals(m.get("todoStatus").getAsString())
                            && (since == null || since.isEmpty() || at.compareTo(since) > 0)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("groupId", acct.get("groupId").getAsString());
                        o.addProperty("msgId", m.get("msgId").getAsString());
                        list.add(o);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("updateTime", GroupEndpoints.now());
            return StandInServer.ok(data);
        });
    }
}
