/*
 * Reads title, content and webpageUrl out of a message's JSON parameters into public fields.
 */
package com.zenleMex.checkin.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/** 应用分享消息(msgType 7), 取自 paramJson */
public class AppShareMsgEntity {
    public String title;
    public String content;
    public String webpageUrl;

    public AppShareMsgEntity(RecMessageItem msg) {
        try {
            // Malformed JSON leaves all three fields null, and a missing key gives an empty string
            // through optString.
            JSONObject o = new JSONObject(msg.paramJson);
            title = o.optString("title");
            content = o.optString("content");
            webpageUrl = o.optString("webpageUrl");
        } catch (JSONException ignored) {
        }
    }
}
