/*
 * Stand-in server (see StandInServer): light-app tickets for the apps that check one (HR).
 */
package com.melvenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LightAppEndpoints {

    private LightAppEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("/getLightAppTicket.action", call -> {
            JsonObject p = call.caller();
            JsonObject app = s.find("apps", "appId", call.need("appid"));
            if (app == null) {
                throw new StandInServer.Refused(1, "应用不存在");
            }
            String ticket;
            synchronized (s.data()) {
                JsonArray tickets = s.list("tickets");
                ticket = "tk" + (tickets.size() + 1) + "-" + p.get("id").getAsString() + "-" + app.get("appId").getAsString();
                JsonObject t = new JsonObject();
                t.addProperty("ticket", ticket);
                t.addProperty("personId", p.get("id").getAsString());
                t.addProperty("appId", app.get("appId").getAsString());
                tickets.add(t);
            }
            String url = app.has("lightAppUrl") ? app.get("lightAppUrl").getAsString() : app.get("webUrl").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("ticket", ticket);
            data.addProperty("url", url + (url.contains("?") ? "&" : "?") + "ticket=" + ticket);
            return StandInServer.ok(data);
        });
    }
}
