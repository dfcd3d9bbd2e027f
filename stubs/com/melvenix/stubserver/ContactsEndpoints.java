/*
 * Stand-in server (see StandInServer): contacts and group administration — one org-tree level
 * (children, people, heads, people with no department), person search, and a group manager
 * handing the admin role over. Group status flags, the QR switch and announcement deletion are
 * GroupEndpoints'.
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
        // One level of the org tree: the org asked for (the root for a blank orgId), its child
        // units with head counts, the people directly in it, its heads, and — at the root — the
        // people whose orgId names no unit.
        StandInServer.Endpoint level = call -> {
            String orgId = call.param("orgId");
            JsonObject org = orgId == null || orgId.isEmpty() ? root(s) : s.find("orgs", "id", orgId);
            if (org == null && orgId != null && !orgId.isEmpty()) {
                throw new StandInServer.Refused(1, "组织不存在");
            }
            JsonObject out = new JsonObject();
            JsonArray children = new JsonArray();
            JsonArray persons = new JsonArray();
            JsonArray heads = new JsonArray();
            JsonArray unallotted = new JsonArray();
            String id = org == null ? "" : org.get("id").getAsString();
            out.addProperty("id", id);
            out.addProperty("name", org == null ? "" : org.get("orgName").getAsString());
            String parentId = org == null ? "" : org.get("parentId").getAsString();
            JsonObject parent = s.find("orgs", "id", parentId);
            out.addProperty("parentId", parentId);
            out.addProperty("parentName", parent == null ? "" : parent.get("orgName").getAsString());
            if (org != null) {
                for (JsonElement e : OrgEndpoints.children(s, id)) {
                    children.add(OrgEndpoints.orgJson(s, e.getAsJsonObject()));
                }
                String leader = org.has("leaderId") ? org.get("leaderId").getAsString() : "";
                for (JsonElement e : s.list("people")) {
                    JsonObject p = e.getAsJsonObject();
                    String pOrg = p.get("orgId").getAsString();
                    if (pOrg.equals(id)) {
                        (p.get("id").getAsString().equals(leader) ? heads : persons).add(OrgEndpoints.personJson(p));
                    } else if (parentId.isEmpty() && s.find("orgs", "id", pOrg) == null) {
                        unallotted.add(OrgEndpoints.personJson(p));
                    }
                }
            }
            out.add("children", children);
            out.add("person", persons);
            out.add("headPerson", heads);
            out.add("unallotPersons", unallotted);
            return StandInServer.ok(out);
        };
        s.on("/ecLite/convers/orgTreeInfo.action", level);
        s.on("/ecLite/convers/networkOrgTree.action", level);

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

    private static JsonObject root(StandInServer s) {
        return s.find("orgs", "parentId", "");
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
