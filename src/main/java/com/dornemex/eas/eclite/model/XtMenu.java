/*
 * Builds a menu tree from JSON. parse reads one object's string fields and calls itself on each
 * object of its "sub" array, so nesting of any depth becomes nested XtMenu lists.
 */
package com.dornemex.eas.eclite.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One item of a public account's menu, with its sub-items. */
public class XtMenu implements Serializable {
    public String name;
    public String type;
    public String url;
    public String key;
    public String appid;
    public List<XtMenu> sub = new ArrayList<XtMenu>();

    public static XtMenu parse(JSONObject json) {
        XtMenu m = new XtMenu();
        // optString gives an empty string rather than null for a missing key, so absent fields
        // come out as "".
        m.name = json.optString("name");
        m.type = json.optString("type");
        m.url = json.optString("url");
        m.key = json.optString("key");
        m.appid = json.optString("appid");
        JSONArray sub = json.optJSONArray("sub");
        if (sub != null) {
            for (int i = 0; i < sub.length(); i++) {
                JSONObject o = sub.optJSONObject(i);
                // Entries of "sub" that are not objects are skipped rather than failing the parse.
                // A missing or non-array "sub" leaves the list empty.
                if (o != null) {
                    m.sub.add(parse(o));
                }
            }
        }
        return m;
    }
}
