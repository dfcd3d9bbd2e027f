/*
 * Stand-in server (see StandInServer): the photo check-in's question whether the caller's org has
 * check points set (seed "checkPoints" by orgId). The answer's data.type is how many it has;
 * 0 means none.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CheckinEndpoints {

    private CheckinEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/attendance/checkpoint/has-set.json", call -> {
            JsonObject person = ClientEndpoints.oauthCaller(s, call);
            String orgId = person.has("orgId") ? person.get("orgId").getAsString() : "";
            int count = 0;
            for (JsonElement e : s.list("checkPoints")) {
                if (orgId.equals(e.getAsJsonObject().get("orgId").getAsString())) count++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", count);
            return StandInServer.ok(o);
        });
    }
}
