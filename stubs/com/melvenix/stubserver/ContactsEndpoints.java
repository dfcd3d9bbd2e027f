/*
 * Stand-in server (see StandInServer): contacts and group administration — person search and a
 * group manager handing the admin role over. Org-tree levels are OrgEndpoints'; group status
 * flags, the QR switch and announcement deletion are GroupEndpoints'.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ContactsEndpoints {

    private ContactsEndpoints() {
    }

    static void register(final StandInServer s) {
        // People whose name, pinyin, initials or phone contain the word.
        s.on("/ecLite/convers/searchPerson.action", call -> {
            String word = call.need("word").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("people")) {
                JsonObject p = e.getAsJsonObject();
                for (String f : new String[]{"name", "fullPinyin", "firstPinyin", "defaultPhone"}) {
                    if (p.get(f).getAsString().toLowerCase().contains(word)) {
                        list.add(OrgEndpoints.personJson(p));
                        break;
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return StandInServer.ok(out);
        });

        // A manager hands the admin role to another member of the group.
        s.on("/ecLite/convers/changeGroupManager.action", call -> {
            JsonObject g = managedGroup(s, call);
            String to = call.need("managerId");
            if (!contains(g.getAsJsonArray("members"), to)) {
                throw new StandInServer.Refused(1, "该用户不是群成员");
            }
            JsonArray managers = new JsonArray();
            managers.add(to);
            g.add("managerIds", managers);
            JsonObject out = new JsonObject();
            out.add("managerIds", managers);
            return StandInServer.ok(out);
        });
    }

    /** The group named by groupId, when the caller is one of its managers. */
    private static JsonObject managedGroup(StandInServer s, StandInServer.Call call) {
        JsonObject caller = call.caller();
        JsonObject g = s.find("groups", "groupId", call.need("groupId"));
        if (g == null) {
            throw new StandInServer.Refused(1, "群组不存在");
        }
        if (!contains(g.getAsJsonArray("managerIds"), caller.get("id").getAsString())) {
            throw new StandInServer.Refused(1, "只有管理员可以设置");
        }
        return g;
    }

    private static boolean contains(JsonArray a, String id) {
        return a != null && a.contains(new JsonPrimitive(id));
    }
}
