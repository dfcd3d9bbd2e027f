/*
 * Stand-in server (see StandInServer): the XT message server ("ecLite/convers"): banners, to-do
 * messages of the public accounts, unread counts, and groups with their members and messages.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(final StandInServer s) {
        // Banners for the caller's org: a banner addressed to an org reaches everyone under it.
        s.on("/ecLite/convers/bannerMsgList.action", call -> {
            JsonObject p = call.caller();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("banners")) {
                JsonObject b = e.getAsJsonObject();
                for (JsonElement org : b.getAsJsonArray("orgIds")) {
                    if (OrgEndpoints.isUnder(s, p.get("orgId").getAsString(), org.getAsString())) {
                        JsonObject o = b.deepCopy();
                        o.remove("orgIds");
                        out.add(o);
                        break;
                    }
                }
            }
            return StandInServer.ok(out);
        });
        // A page of a public account's to-do messages for the user, newest first, before ("old")
        // or after ("new") the given score, optionally only those with the given todoType status.
        s.on("/ecLite/convers/bannerTodoMsgList.action", call -> {
            String userId = call.caller().get("id").getAsString();
            JsonObject acct = s.find("publicAccounts", "groupId", call.need("groupId"));
            if (acct == null) {
                throw new StandInServer.Refused(1, "会话不存在");
            }
            String todoType = call.param("todoType");
            long score = Long.parseLong(call.param("score") == null ? "0" : call.param("score"));
            boolean newer = "new".equals(call.param("type"));
            int count = call.intParam("count", 20);
            List<JsonObject> mine = new ArrayList<>();
            int undo = 0;
            int unread = 0;
            for (JsonElement e : acct.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!contains(m.getAsJsonArray("toUserIds"), userId)) {
                    continue;
                }
                boolean isUndo = "undo".equals(m.get("todoStatus").getAsString());
                undo += isUndo ? 1 : 0;
                unread += contains(readBy(m), userId) ? 0 : 1;
                long sc = m.get("score").getAsLong();
                boolean inPage = score <= 0 || (newer ? sc > score : sc < score);
                if (inPage && (todoType == null || todoType.isEmpty() || todoType.equals(m.get("todoStatus").getAsString()))) {
                    mine.add(m);
                }
            }
            Collections.sort(mine, (a, b) -> Long.compare(b.get("score").getAsLong(), a.get("score").getAsLong()));
            JsonArray list = new JsonArray();
            for (int i = 0; i < mine.size() && i < count; i++) {
                JsonObject m = mine.get(i).deepCopy();
                m.addProperty("status", contains(readBy(mine.get(i)), userId) ? 0 : 1);
                m.remove("toUserIds");
                m.remove("readBy");
                list.add(m);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            data.addProperty("groupId", acct.get("groupId").getAsString());
            data.addProperty("more", mine.size() > count);
            data.addProperty("notifyUnreadCount", unread);
            data.addProperty("undoSum", undo);
            data.addProperty("undoCount", undo);
            data.add("list", list);
            return StandInServer.ok(data);
        });
        // Unread messages per group for the caller: messages of others the caller hasn't read (the
        // total counts the public accounts' too).
        s.on("/ecLite/convers/unreadCount.action", call -> {
            String me = call.caller().get("id").getAsString();
            JsonArray groups = new JsonArray();
            int total = 0;
            for (JsonElement e : s.list("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (!contains(g.getAsJsonArray("members"), me)) {
                    continue;
                }
                int n = unread(g, me);
                total += n;
                JsonObject o = new JsonObject();
                o.addProperty("groupId", g.get("groupId").getAsString());
                o.addProperty("unreadCount", n);
                groups.add(o);
            }
            for (JsonElement e : s.list("publicAccounts")) {
                total += GroupEndpoints.publicGroup(e.getAsJsonObject(), me).get("unreadCount").getAsInt();
            }
            JsonObject data = new JsonObject();
            data.addProperty("unreadTotal", total);
            data.add("list", groups);
            return StandInServer.ok(data);
        });
    }

    static int unread(JsonObject group, String me) {
        int n = 0;
        for (JsonElement e : group.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("fromUserId").getAsString().equals(me) && !contains(readBy(m), me)) {
                n++;
            }
        }
        return n;
    }

    static JsonArray readBy(JsonObject m) {
        if (!m.has("readBy")) {
            m.add("readBy", new JsonArray());
        }
        return m.getAsJsonArray("readBy");
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }
}
