/*
 * Parses the list array in a message's JSON parameters into Attach items, one per entry and in
 * order.
 */
package com.zenleMex.checkin.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 图文消息(msgType 6): paramJson 的 list 中每项为一条图文 */
public class ImageTextMsgEntity {
    public List<Attach> attaches = new ArrayList<Attach>();

    public ImageTextMsgEntity(RecMessageItem msg) {
        // A null message or null JSON leaves an empty list, never a null one.
        if (msg == null || msg.paramJson == null) return;
        try {
            JSONArray list = new JSONObject(msg.paramJson).optJSONArray("list");
            // A missing list adds no items, and a non-object entry throws, ending the loop but
            // keeping the items already parsed.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Attach a = new Attach();
                a.title = o.optString("title");
                a.text = o.optString("text");
                a.url = o.optString("url");
                attaches.add(a);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * One entry's title, text and url, each empty when absent.
     */
    public static class Attach {
        public String title;
        public String text;
        public String url;
    }
}
