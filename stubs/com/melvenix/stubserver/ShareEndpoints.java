/*
 * Stand-in server (see StandInServer): sending and forwarding messages, and favourites.
 * send.action puts a message into a group the caller is in (groupId) or into the caller's single
 * chat with one person (toUserId; the chat is made on the first message). stowfile keeps a file id
 * in the caller's favourites.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ShareEndpoints {

    private ShareEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/ecLite/convers/send.action", call -> {
            String me = call.caller().get("id").getAsString();
            JsonObject g;
            String to = call.param("toUserId");
            if (to != null && !to.isEmpty()) {
                if (s.person(to) == null) {
                    throw new StandInServer.Refused(1, "用户不存在 " + to);
                }
                g = singleChat(s, me, to);
            } else {
                g = s.find("groups", "groupId", call.need("groupId"));
                if (g == null || !MessageEndpoints.contains(g.getAsJsonArray("members"), me)) {
                    throw new StandInServer.Refused(1, "会话不存在");
                }
            }
            String content = call.param("content");
            if (content == null || content.isEmpty()) {
                throw new StandInServer.Refused(1, "消息内容为空");
            }
            JsonArray messages = g.getAsJsonArray("messages");
            JsonObject m = new JsonObject();
            m.addProperty("msgId", "m" + System.nanoTime());
            m.addProperty("fromUserId", me);
            m.addProperty("nickname", s.person(me).get("name").getAsString());
            m.addProperty("sendTime", GroupEndpoints.now());
            m.addProperty("content", content);
            m.addProperty("msgType", call.intParam("msgType", 2));
            m.addProperty("msgLen", content.length());
            m.addProperty("score", messages.size() + 1);
            if (call.param("paramJson") != null) {
                m.add("param", JsonParser.parseString(call.param("paramJson"))); // as the app reads a message's param
            }
            JsonArray readBy = new JsonArray();
            readBy.add(me);
            m.add("readBy", readBy);
            messages.add(m);
            g.addProperty("lastUpdateTime", m.get("sendTime").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("groupId", g.get("groupId").getAsString());
            o.add("msg", GroupEndpoints.message(m, me));
            return StandInServer.ok(o);
        });
        s.on("/docrest/file/stowfile", call -> {
            String me = call.caller().get("id").getAsString();
            String fileId = call.need("fileId");
            for (JsonElement e : s.list("favorites")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("personId").getAsString().equals(me) && f.get("fileId").getAsString().equals(fileId)) {
                    throw new StandInServer.Refused(1, "已收藏");
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("personId", me);
            f.addProperty("fileId", fileId);
            s.list("favorites").add(f);
            return StandInServer.ok(null);
        });
    }

    /** The single chat of two people, made when they have none. */
    private static JsonObject singleChat(StandInServer s, String me, String to) {
        for (JsonElement e : s.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray members = g.getAsJsonArray("members");
            if (g.get("groupType").getAsInt() == 1 && members.size() == 2
                    && MessageEndpoints.contains(members, me) && MessageEndpoints.contains(members, to)) {
                return g;
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("groupId", "g" + (s.list("groups").size() + 1) + "-" + System.nanoTime() % 100000);
        g.addProperty("groupName", s.person(to).get("name").getAsString());
        g.addProperty("groupType", 1);
        g.add("managerIds", new JsonArray());
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(to);
        g.add("members", members);
        g.add("topBy", new JsonArray());
        g.addProperty("qrCode", 0);
        g.addProperty("addUserMark", 0);
        g.addProperty("banned", 0);
        g.addProperty("lastUpdateTime", GroupEndpoints.now());
        g.add("messages", new JsonArray());
        s.list("groups").add(g);
        return g;
    }
}
