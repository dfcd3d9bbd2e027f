/*
 * Stand-in server (see StandInServer): groups (conversations) of the XT message server — create,
 * add members, info, list, leave/delete, pin, mark read, paged messages, flags (banned, add-user
 * mark, QR code), announcements — and public-account conversations (in the group list too), from
 * the seeded groups and public accounts; a change (a read too) moves the group's lastUpdateTime.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

final class GroupEndpoints {

    /** Bits of a group's status as the app reads it. */
    static final int ENABLED = 0x1, PUSH = 0x2, TOP = 0x4, ONLY_MANAGER_ADDS = 0x40, QR_VISIBLE = 0x80, BANNED = 0x100;

    private GroupEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/ecLite/convers/createGroup.action", call -> {
            JsonObject me = call.caller();
            String myId = me.get("id").getAsString();
            JsonArray members = new JsonArray();
            members.add(myId);
            for (JsonElement id : userIds(s, call)) {
                if (!MessageEndpoints.contains(members, id.getAsString())) {
                    members.add(id);
                }
            }
            if (members.size() < 2) {
                throw new StandInServer.Refused(1, "请选择联系人");
            }
            // Two people share one single chat; it is found again rather than made twice.
            if (members.size() == 2) {
                for (JsonElement e : s.list("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    if (g.get("groupType").getAsInt() == 1 && sameMembers(g.getAsJsonArray("members"), members)) {
                        JsonObject removed = find(removedFor(g), myId);
                        if (removed != null) {
                            removedFor(g).remove(removed);
                        }
                        return StandInServer.ok(groupJson(s, g, myId));
                    }
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("groupId", "g" + (s.list("groups").size() + 1) + "-" + System.nanoTime() % 100000);
            StringBuilder name = new StringBuilder();
            for (int i = 0; i < members.size() && i < 3; i++) {
                name.append(i == 0 ? "" : "、").append(s.person(members.get(i).getAsString()).get("name").getAsString());
            }
            g.addProperty("groupName", name.toString());
            g.addProperty("groupType", members.size() == 2 ? 1 : 2);
            JsonArray managers = new JsonArray();
            if (members.size() > 2) {
                managers.add(myId);
            }
            g.add("managerIds", managers);
            g.add("members", members);
            g.add("topBy", new JsonArray());
            g.addProperty("qrCode", 1);
            g.addProperty("addUserMark", 0);
            g.addProperty("banned", 0);
            g.addProperty("lastUpdateTime", now());
            g.add("messages", new JsonArray());
            s.list("groups").add(g);
            return StandInServer.ok(groupJson(s, g, myId));
        });
        s.on("/ecLite/convers/addGroupUser.action", call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject g = memberGroup(s, call, myId);
            if (g.get("addUserMark").getAsInt() == 1 && !isManager(g, myId)) {
                throw new StandInServer.Refused(1, "仅管理员可添加群成员");
            }
            for (JsonElement id : userIds(s, call)) {
                if (!MessageEndpoints.contains(g.getAsJsonArray("members"), id.getAsString())) {
                    g.getAsJsonArray("members").add(id);
                }
            }
            touch(g);
            return StandInServer.ok(groupJson(s, g, myId));
        });
        s.on("/ecLite/convers/groupInfo.action", call -> {
            String myId = call.caller().get("id").getAsString();
            return StandInServer.ok(groupJson(s, memberGroup(s, call, myId), myId));
        });
        // The caller's conversations changed since lastUpdateTime (all for a blank time).
        s.on("/ecLite/convers/groupList.action", call -> {
            String myId = call.caller().get("id").getAsString();
            String since = call.param("lastUpdateTime");
            JsonArray list = new JsonArray();
            int unreadTotal = 0;
            for (JsonElement e : s.list("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (!MessageEndpoints.contains(g.getAsJsonArray("members"), myId) || find(removedFor(g), myId) != null) {
                    continue;
                }
                unreadTotal += MessageEndpoints.unread(g, myId);
                if (since == null || since.isEmpty() || g.get("lastUpdateTime").getAsString().compareTo(since) > 0) {
                    list.add(groupJson(s, g, myId));
                }
            }
            // and the public accounts that have messages for the caller
            for (JsonElement e : s.list("publicAccounts")) {
                JsonObject acct = e.getAsJsonObject();
                JsonObject g = publicGroup(acct, myId);
                unreadTotal += g.get("unreadCount").getAsInt();
                if (g.has("lastMsg") && (since == null || since.isEmpty() || acct.get("lastUpdateTime").getAsString().compareTo(since) > 0)) {
                    list.add(g);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("updateTime", now());
            data.addProperty("unreadTotal", unreadTotal);
            return StandInServer.ok(data);
        });
        // The conversations of one public account for the caller.
        s.on("/ecLite/convers/publicGroupList.action", call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject acct = s.find("publicAccounts", "id", call.need("publicId"));
            if (acct == null) {
                throw new StandInServer.Refused(1, "公众号不存在");
            }
            JsonArray list = new JsonArray();
            JsonObject g = publicGroup(acct, myId);
            list.add(g);
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("updateTime", now());
            data.addProperty("unreadTotal", g.get("unreadCount").getAsInt());
            return StandInServer.ok(data);
        });
        // Groups the caller left or removed since lastUpdateTime.
        s.on("/ecLite/convers/exitGroups.action", call -> {
            String myId = call.caller().get("id").getAsString();
            String since = call.param("lastUpdateTime");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("groups")) {
                JsonObject r = find(removedFor(e.getAsJsonObject()), myId);
                if (r != null && (since == null || since.isEmpty() || r.get("time").getAsString().compareTo(since) > 0)) {
                    list.add(e.getAsJsonObject().get("groupId"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("updateTime", now());
            return StandInServer.ok(data);
        });
        s.on("/ecLite/convers/delGroup.action", call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject g = memberGroup(s, call, myId);
            if (find(removedFor(g), myId) == null) {
                JsonObject r = new JsonObject();
                r.addProperty("personId", myId);
                r.addProperty("time", now());
                removedFor(g).add(r);
            }
            return StandInServer.ok(null);
        });
        s.on("/ecLite/convers/toggleGroupTop.action", call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject g = memberGroup(s, call, myId);
            JsonArray topBy = g.getAsJsonArray("topBy");
            int status = call.intParam("status", -1);
            if (status != 0 && status != 1) {
                throw new StandInServer.Refused(1, "参数错误 status");
            }
            for (int i = topBy.size() - 1; i >= 0; i--) {
                if (topBy.get(i).getAsString().equals(myId)) {
                    topBy.remove(i);
                }
            }
            if (status == 1) {
                topBy.add(myId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", status(g, myId));
            return StandInServer.ok(data);
        });
        s.on("/ecLite/convers/markAllRead.action", call -> {
            String myId = call.caller().get("id").getAsString();
            String groupId = call.need("groupId");
            JsonObject acct = s.find("publicAccounts", "groupId", groupId);
            JsonObject g = acct != null ? acct : memberGroup(s, call, myId);
            JsonArray messages = acct != null ? publicMessages(acct, myId) : g.getAsJsonArray("messages");
            for (JsonElement m : messages) {
                JsonArray readBy = MessageEndpoints.readBy(m.getAsJsonObject());
                if (!MessageEndpoints.contains(readBy, myId)) {
                    readBy.add(myId);
                }
            }
            touch(g);
            return StandInServer.ok(null);
        });
        s.on("/ecLite/convers/messageList.action", call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject g = memberGroup(s, call, myId);
            return StandInServer.ok(page(call, g.get("groupId").getAsString(), g.getAsJsonArray("messages"), myId));
        });
        s.on("/ecLite/convers/publicMessageList.action", call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject acct = s.find("publicAccounts", "id", call.need("publicId"));
            if (acct == null) {
                throw new StandInServer.Refused(1, "公众号不存在");
            }
            return StandInServer.ok(page(call, acct.get("groupId").getAsString(), publicMessages(acct, myId), myId));
        });
        StandInServer.Endpoint setStatus = call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject g = managedGroup(s, call, myId);
            String key = call.need("key");
            int value = call.intParam("value", -1);
            if (value != 0 && value != 1) {
                throw new StandInServer.Refused(1, "参数错误 value");
            }
            String field = "banned".equals(key) ? "banned" : "addusermark".equals(key) ? "addUserMark" : "qrcode".equals(key) ? "qrCode" : null;
            if (field == null) {
                throw new StandInServer.Refused(1, "参数错误 key");
            }
            g.addProperty(field, value);
            touch(g);
            JsonObject data = new JsonObject();
            data.addProperty("status", status(g, myId));
            return StandInServer.ok(data);
        };
        s.on("/ecLite/convers/setGroupStatus.action", setStatus);
        s.on("/setGroupStatus.action", setStatus);
        s.on("/ecLite/convers/toggleQrCode.action", call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject g = managedGroup(s, call, myId);
            int status = call.intParam("status", -1);
            if (status != 0 && status != 1) {
                throw new StandInServer.Refused(1, "参数错误 status");
            }
            g.addProperty("qrCode", status);
            touch(g);
            JsonObject data = new JsonObject();
            data.addProperty("status", status(g, myId));
            return StandInServer.ok(data);
        });
        s.on("/ecLite/convers/delNotice.action", call -> {
            String myId = call.caller().get("id").getAsString();
            JsonObject n = s.find("announcements", "noticeId", call.need("noticeId"));
            if (n == null) {
                throw new StandInServer.Refused(1, "公告不存在");
            }
            JsonObject g = s.find("groups", "groupId", n.get("groupId").getAsString());
            if (g == null || !isManager(g, myId)) {
                throw new StandInServer.Refused(1, "只有管理员可以删除公告");
            }
            s.list("announcements").remove(n);
            return StandInServer.ok(null);
        });
        // A to-do message's status on the server against the one the device holds.
        s.on("/verifyTodoMsgStatus.action", call -> {
            call.caller();
            JsonObject acct = s.find("publicAccounts", "groupId", call.need("groupId"));
            JsonObject m = null;
            if (acct != null) {
                for (JsonElement e : acct.getAsJsonArray("messages")) {
                    if (e.getAsJsonObject().get("msgId").getAsString().equals(call.need("msgId"))) {
                        m = e.getAsJsonObject();
                    }
                }
            }
            if (m == null) {
                throw new StandInServer.Refused(1, "消息不存在");
            }
            JsonObject data = new JsonObject();
            String status = m.get("todoStatus").getAsString();
            data.addProperty("todoStatus", status);
            data.addProperty("changed", !status.equals(call.param("todoStatus")));
            return StandInServer.ok(data);
        });
    }

    /** The group's status bits as one member sees them. */
    static int status(JsonObject g, String personId) {
        int st = ENABLED | PUSH;
        st |= MessageEndpoints.contains(g.getAsJsonArray("topBy"), personId) ? TOP : 0;
        st |= g.get("addUserMark").getAsInt() == 1 ? ONLY_MANAGER_ADDS : 0;
        st |= g.get("qrCode").getAsInt() == 1 ? QR_VISIBLE : 0;
        st |= g.get("banned").getAsInt() == 1 ? BANNED : 0;
        return st;
    }

    /** A public account's conversation (its seeded groupType, the account as participant) as one reader sees it. */
    static JsonObject publicGroup(JsonObject acct, String me) {
        JsonArray mine = publicMessages(acct, me);
        int unread = 0;
        for (JsonElement m : mine) {
            unread += MessageEndpoints.contains(MessageEndpoints.readBy(m.getAsJsonObject()), me) ? 0 : 1;
        }
        JsonObject g = new JsonObject();
        g.addProperty("groupId", acct.get("groupId").getAsString());
        g.addProperty("groupName", acct.get("name").getAsString());
        g.addProperty("groupType", acct.get("groupType").getAsInt());
        g.addProperty("publicId", acct.get("id").getAsString());
        g.addProperty("headerUrl", acct.get("photoUrl").getAsString());
        g.addProperty("status", ENABLED | PUSH);
        g.addProperty("unreadCount", unread);
        // the account itself is the participant, with what its pages may be shared to (share bits)
        JsonObject account = new JsonObject();
        account.addProperty("id", acct.get("id").getAsString());
        account.addProperty("name", acct.get("name").getAsString());
        account.addProperty("photoUrl", acct.get("photoUrl").getAsString());
        account.addProperty("share", acct.get("share").getAsInt());
        JsonArray participant = new JsonArray();
        participant.add(account);
        g.add("participant", participant);
        if (mine.size() > 0) {
            JsonObject last = message(mine.get(mine.size() - 1).getAsJsonObject(), me);
            g.add("lastMsg", last);
            g.addProperty("lastMsgSendTime", last.get("sendTime").getAsString());
        }
        return g;
    }

    /** A group as the group-reading responses take it, seen by one member. */
    static JsonObject groupJson(StandInServer s, JsonObject g, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.get("groupId").getAsString());
        o.addProperty("groupType", g.get("groupType").getAsInt());
        o.addProperty("status", status(g, me));
        o.addProperty("managerIds", g.getAsJsonArray("managerIds").toString());
        o.addProperty("manager", isManager(g, me) ? 1 : 0);
        o.addProperty("unreadCount", MessageEndpoints.unread(g, me));
        o.addProperty("lastUpdateTime", g.get("lastUpdateTime").getAsString());
        JsonArray participants = new JsonArray();
        String otherName = null;
        for (JsonElement id : g.getAsJsonArray("members")) {
            if (!id.getAsString().equals(me)) {
                JsonObject p = s.person(id.getAsString());
                participants.add(OrgEndpoints.personJson(p));
                otherName = p.get("name").getAsString();
            }
        }
        o.add("participant", participants);
        // A voice meeting going on in the group: its channel, organizer and start time.
        for (String k : new String[]{"channelId", "callOrganizer", "callStartTime"}) {
            if (g.has(k)) {
                o.add(k, g.get(k));
            }
        }
        // A single chat is named after the other person.
        o.addProperty("groupName", g.get("groupType").getAsInt() == 1 && otherName != null ? otherName : g.get("groupName").getAsString());
        JsonArray messages = g.getAsJsonArray("messages");
        if (messages.size() > 0) {
            JsonObject last = message(messages.get(messages.size() - 1).getAsJsonObject(), me);
            o.add("lastMsg", last);
            o.addProperty("lastMsgSendTime", last.get("sendTime").getAsString());
        }
        return o;
    }

    /** A message as RecMessageItem.parse takes it, for one reader (status 1: unread). */
    static JsonObject message(JsonObject m, String me) {
        JsonObject o = m.deepCopy();
        o.remove("readBy");
        o.remove("toUserIds");
        o.addProperty("status", m.get("fromUserId").getAsString().equals(me) || MessageEndpoints.contains(MessageEndpoints.readBy(m), me) ? 0 : 1);
        o.addProperty("direction", m.get("fromUserId").getAsString().equals(me) ? 2 : 1);
        return o;
    }

    /** count messages before ("old") or after ("new") msgId, or the newest when msgId is blank. */
    private static JsonObject page(StandInServer.Call call, String groupId, JsonArray messages, String me) {
        int count = call.intParam("count", 20);
        String msgId = call.param("msgId");
        boolean newer = "new".equals(call.param("type"));
        int at = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getAsJsonObject().get("msgId").getAsString().equals(msgId)) {
                at = i;
            }
        }
        if (msgId != null && !msgId.isEmpty() && at < 0) {
            throw new StandInServer.Refused(1, "消息不存在");
        }
        int from;
        int to;
        if (at < 0) {
            to = messages.size();
            from = Math.max(0, to - count);
        } else if (newer) {
            from = at + 1;
            to = Math.min(messages.size(), from + count);
        } else {
            to = at;
            from = Math.max(0, to - count);
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(message(messages.get(i).getAsJsonObject(), me));
        }
        JsonObject data = new JsonObject();
        data.addProperty("groupId", groupId);
        data.addProperty("count", list.size());
        data.addProperty("more", newer ? to < messages.size() : from > 0);
        data.add("list", list);
        return data;
    }

    private static JsonArray publicMessages(JsonObject acct, String me) {
        JsonArray out = new JsonArray();
        for (JsonElement e : acct.getAsJsonArray("messages")) {
            if (MessageEndpoints.contains(e.getAsJsonObject().getAsJsonArray("toUserIds"), me)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject memberGroup(StandInServer s, StandInServer.Call call, String me) {
        JsonObject g = s.find("groups", "groupId", call.need("groupId"));
        if (g == null) {
            throw new StandInServer.Refused(1, "会话不存在");
        }
        if (!MessageEndpoints.contains(g.getAsJsonArray("members"), me)) {
            throw new StandInServer.Refused(1, "你不在该会话中");
        }
        return g;
    }

    private static JsonObject managedGroup(StandInServer s, StandInServer.Call call, String me) {
        JsonObject g = memberGroup(s, call, me);
        if (!isManager(g, me)) {
            throw new StandInServer.Refused(1, "只有管理员可以操作");
        }
        return g;
    }

    static boolean isManager(JsonObject g, String me) {
        return MessageEndpoints.contains(g.getAsJsonArray("managerIds"), me);
    }

    private static JsonArray userIds(StandInServer s, StandInServer.Call call) {
        JsonElement ids = call.json.get("userIds");
        if (ids == null && call.param("userIds") != null) {
            ids = JsonParser.parseString(call.param("userIds"));
        }
        if (ids == null || !ids.isJsonArray()) {
            throw new StandInServer.Refused(1, "缺少参数 userIds");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            if (s.person(id.getAsString()) == null) {
                throw new StandInServer.Refused(1, "用户不存在 " + id.getAsString());
            }
        }
        return ids.getAsJsonArray();
    }

    private static JsonArray removedFor(JsonObject g) {
        if (!g.has("removedFor")) {
            g.add("removedFor", new JsonArray());
        }
        return g.getAsJsonArray("removedFor");
    }

    private static JsonObject find(JsonArray removed, String personId) {
        for (JsonElement e : removed) {
            if (e.getAsJsonObject().get("personId").getAsString().equals(personId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean sameMembers(JsonArray a, JsonArray b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (JsonElement e : b) {
            if (!MessageEndpoints.contains(a, e.getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static void touch(JsonObject g) {
        g.addProperty("lastUpdateTime", now());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
