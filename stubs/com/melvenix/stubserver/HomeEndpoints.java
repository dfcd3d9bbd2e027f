/*
 * Stand-in server (see StandInServer): the home window's own calls. Password change of the
 * sign-in (the default password is replaced), checked against the stored one.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/ecLite/convers/setPassword.action", call -> {
            JsonObject p = s.find("people", "userName", call.need("userName"));
            if (p == null || !p.get("password").getAsString().equals(call.param("oldPassword"))) {
                throw new StandInServer.Refused(1, "原密码错误");
            }
            String password = call.need("password");
            if (password.length() < 6) {
                throw new StandInServer.Refused(1, "密码至少6位");
            }
            p.addProperty("password", password);
            p.addProperty("defaultPassword", false);
            return StandInServer.ok(JsonNull.INSTANCE);
        });
    }
}
