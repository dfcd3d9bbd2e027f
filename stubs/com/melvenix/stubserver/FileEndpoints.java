/*
 * Stand-in server (see StandInServer): files the backend holds (seed "files", pictures as
 * "base64"): a GET of a file's path, or a POST of {"fileId": ...} to the file-download action,
 * answers its bytes; an upload (multipart "file", OAuth-signed) is kept as a file of the caller.
 */
package com.melvenix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class FileEndpoints {

    private FileEndpoints() {
    }

    static void register(final StandInServer s) {
        for (JsonElement e : s.list("files")) {
            final String path = e.getAsJsonObject().get("path").getAsString();
            s.on(path, call -> raw(s.find("files", "path", path)));
        }
        s.on("/docrest/file/downloadfile", call -> {
            if (call.param("type") == null) { // a picture (type: original, thumbnail, gif) is loaded without a token
                call.caller();
            }
            JsonObject f = s.find("files", "fileId", call.need("fileId"));
            if (f == null) {
                return new StandInServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return raw(f);
        });
        s.on("/docrest/file/uploadfile", call -> {
            JsonObject me = ClientEndpoints.oauthCaller(s, call);
            JsonObject form = ClientEndpoints.multipart(call);
            if (!form.has("fileBase64")) {
                throw new StandInServer.Refused(1, "缺少文件");
            }
            JsonObject f = new JsonObject();
            f.addProperty("fileId", "u" + (s.list("files").size() + 1));
            f.addProperty("name", form.get("fileFile").getAsString());
            f.addProperty("contentType", String.valueOf(URLConnection.guessContentTypeFromName(form.get("fileFile").getAsString())));
            f.addProperty("base64", form.get("fileBase64").getAsString());
            f.addProperty("personId", me.get("id").getAsString());
            s.list("files").add(f);
            JsonObject r = new JsonObject();
            r.addProperty("fileId", f.get("fileId").getAsString());
            return StandInServer.ok(r);
        });
        // Records that a file went out in a message to a conversation.
        s.on("/docrest/file/sendFileDetail", call -> {
            JsonObject me = call.caller();
            JsonObject r = new JsonObject();
            r.addProperty("personId", me.get("id").getAsString());
            r.addProperty("messageId", call.need("messageId"));
            r.addProperty("threadId", call.need("threadId"));
            r.addProperty("fileId", call.need("fileId"));
            r.addProperty("networkId", call.param("networkId"));
            s.list("sentFiles").add(r);
            return StandInServer.ok(null);
        });
    }

    private static StandInServer.Raw raw(JsonObject f) {
        return new StandInServer.Raw(200, f.get("contentType").getAsString(), f.has("base64")
                ? Base64.getDecoder().decode(f.get("base64").getAsString()) : f.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
    }
}
