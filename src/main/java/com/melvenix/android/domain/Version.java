/*
 * Parses a version JSON object into public fields. constructResponse is the only code here that
 * fills them; a Version made with new starts all null with a policy of 0.
 */
package com.melvenix.android.domain;

import org.json.JSONObject;

/**
 * A client version: the server's latest one, or the app's own (res/raw/android.json).
 * updatePolicy: builds below this build number must update.
 */
public class Version {
    public String lastestBuildNo;
    public String lastestVersion;
    public String lastestVersionCode;
    public String lastestVersionFileUrl;
    public String desc;
    public String commentUrl;
    public int updatePolicy;

    /** The version in json, or null without one. */
    public static Version constructResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Version v = new Version();
        // optString with a null fallback leaves a field null when its key is missing from the
        // JSON.
        v.lastestBuildNo = json.optString("buildNo", null);
        v.lastestVersion = json.optString("version", null);
        v.lastestVersionCode = json.optString("versionCode", null);
        v.lastestVersionFileUrl = json.optString("fileUrl", null);
        v.desc = json.optString("desc", null);
        v.commentUrl = json.optString("commentUrl", null);
        // A missing or unparseable updatePolicy becomes 0.
        v.updatePolicy = json.optInt("updatePolicy", 0);
        return v;
    }
}
