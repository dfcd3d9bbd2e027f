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
        s.on("/ecLite/convers/orgTreeInfo.action", call -> StandInServer.ok(department(s, call)));
        s.on("/ecLite/convers/networkOrgTree.action", call -> StandInServer.ok(department(s, call)));
    }

    /**
     * One department (the top for a blank orgId): its parent, sub-departments, its own people with
     * the head apart, and at the top the people of no department. partnerType, when given, keeps
     * only colleagues (0) or outside contacts (1).
     */
    static JsonObject department(StandInServer s, StandInServer.Call call) {
        call.caller();
        String orgId = call.param("orgId");
        JsonObject org;
        if (orgId == null || orgId.isEmpty()) {
            org = null;
            for (JsonElement e : s.list("orgs")) {
                if (e.getAsJsonObject().get("parentId").getAsString().isEmpty()) {
                    org = e.getAsJsonObject();
                }
            }
        } else {
            org = s.find("orgs", "id", orgId);
        }
        if (org == null && (orgId == null || orgId.isEmpty())) {
            // No organisation set up yet: an empty top level.
            JsonObject none = new JsonObject();
            for (String k : new String[]{"children", "person", "headPerson", "unallotPersons"}) {
                none.add(k, new JsonArray());
            }
            return none;
        }
        if (org == null) {
            throw new StandInServer.Refused(1, "组织不存在");
        }
        String id = org.get("id").getAsString();
        String partner = call.param("partnerType");
        JsonObject parent = s.find("orgs", "id", org.get("parentId").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("name", org.get("orgName").getAsString());
        data.addProperty("parentId", org.get("parentId").getAsString());
        data.addProperty("parentName", parent == null ? "" : parent.get("orgName").getAsString());
        JsonArray children = new JsonArray();
        for (JsonElement c : children(s, id)) {
            children.add(orgJson(s, c.getAsJsonObject()));
        }
        data.add("children", children);
        JsonArray person = new JsonArray();
        JsonArray head = new JsonArray();
        JsonArray unallot = new JsonArray();
        String leader = org.has("leaderId") ? org.get("leaderId").getAsString() : "";
        for (JsonElement e : s.list("people")) {
            JsonObject p = e.getAsJsonObject();
            if (partner != null && !partner.isEmpty() && !partner.equals(p.get("partnerType").getAsString())) {
                continue;
            }
            String pOrg = p.get("orgId").getAsString();
            if (pOrg.equals(id)) {
                (p.get("id").getAsString().equals(leader) ? head : person).add(personJson(p));
            } else if (pOrg.isEmpty() && org.get("parentId").getAsString().isEmpty()) {
                unallot.add(personJson(p));
            }
        }
        data.add("person", person);
        data.add("headPerson", head);
        data.add("unallotPersons", unallot);
        return data;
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

    /** A person as the person-reading responses take it (no password or tokens; hasOpened from the seed). */
    static JsonObject personJson(JsonObject p) {
        JsonObject r = p.deepCopy();
        r.remove("password");
        r.remove("token");
        r.remove("tokenSecret");
        r.addProperty("oid", p.get("orgId").getAsString());
        return r;
    }
}
