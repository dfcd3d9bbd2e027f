/*
 * Stand-in server (see StandInServer): the organisation tree — departments of an org, with the
 * people in them — from the seeded org units and people.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrgEndpoints {

    private OrgEndpoints() {
    }

    static void register(final StandInServer s) {
        // Departments under an org (all of them for a blank orgId), each with its parent, leaf flag
        // and head count.
        s.on("/ecLite/convers/networkOrgTreeInfo.action", call -> {
            String eid = call.param("eid");
            if (eid != null && !eid.equals(s.data().get("eid").getAsString())) {
                throw new StandInServer.Refused(1, "企业不存在");
            }
            String orgId = call.param("orgId");
            if (orgId != null && !orgId.isEmpty() && s.find("orgs", "id", orgId) == null) {
                throw new StandInServer.Refused(1, "组织不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("orgs")) {
                JsonObject o = e.getAsJsonObject();
                String id = o.get("id").getAsString();
                if (orgId == null || orgId.isEmpty() || (!id.equals(orgId) && isUnder(s, id, orgId))) {
                    out.add(orgJson(s, o));
                }
            }
            return StandInServer.ok(out);
        });
    }

    static JsonObject orgJson(StandInServer s, JsonObject o) {
        JsonObject r = new JsonObject();
        String id = o.get("id").getAsString();
        r.addProperty("id", id);
        r.addProperty("parentId", o.get("parentId").getAsString());
        r.addProperty("orgName", o.get("orgName").getAsString());
        r.addProperty("weights", o.get("weights").getAsString());
        r.addProperty("isLeaf", children(s, id).size() == 0);
        r.addProperty("personCount", String.valueOf(peopleUnder(s, id).size()));
        return r;
    }

    /** True when org `id` lies (at any depth) under org `ancestor`, or is it. */
    static boolean isUnder(StandInServer s, String id, String ancestor) {
        JsonObject o = s.find("orgs", "id", id);
        while (o != null) {
            if (o.get("id").getAsString().equals(ancestor)) {
                return true;
            }
            o = s.find("orgs", "id", o.get("parentId").getAsString());
        }
        return false;
    }

    static JsonArray children(StandInServer s, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("orgs")) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(id)) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonArray peopleUnder(StandInServer s, String orgId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("people")) {
            if (isUnder(s, e.getAsJsonObject().get("orgId").getAsString(), orgId)) {
                out.add(e);
            }
        }
        return out;
    }

    /** A person as the person-reading responses take it (no password or tokens). */
    static JsonObject personJson(JsonObject p) {
        JsonObject r = p.deepCopy();
        r.remove("password");
        r.remove("token");
        r.remove("tokenSecret");
        r.addProperty("oid", p.get("orgId").getAsString());
        r.addProperty("hasOpened", true);
        return r;
    }
}
