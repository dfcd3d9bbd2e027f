/*
 * Stand-in server (see StandInServer): sign-in of the app's backend. Checks user name and password
 * against the seeded people and hands back their tokens and person record.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonObject;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/ecLite/convers/login.action", call -> {
            String userName = call.need("userName");
            JsonObject p = s.find("people", "userName", userName);
            if (p == null || !p.get("password").getAsString().equals(call.param("password"))) {
                throw new StandInServer.Refused(1, "用户名或密码错误");
            }
            return StandInServer.ok(signInData(s, p));
        });
    }

    /** What a sign-in hands back: the person's tokens, the company and the person record. */
    static JsonObject signInData(StandInServer s, JsonObject p) {
        JsonObject data = new JsonObject();
        data.addProperty("token", p.get("token").getAsString());
        data.addProperty("tokenSecret", p.get("tokenSecret").getAsString());
        data.addProperty("openToken", p.get("token").getAsString());
        data.addProperty("eid", s.data().get("eid").getAsString());
        data.addProperty("networkId", s.data().get("networkId").getAsString());
        data.addProperty("companyName", s.data().has("companyName") ? s.data().get("companyName").getAsString() : "");
        data.addProperty("importantAppId", s.data().get("importantAppId").getAsString());
        data.add("person", OrgEndpoints.personJson(p));
        return data;
    }
}
