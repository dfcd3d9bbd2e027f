/*
 * Turns a message's param JSON into a list of MessageAttach. parseMessageAttach picks a parser by
 * msgType. Every parser except parseNews wraps the whole object as one attachment through single
 * and from, while parseNews makes one attachment per object in list. from reads each key with a
 * null default, so keys that are absent stay null instead of becoming empty strings.
 */
package com.dornemex.eas.eclite.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * One attachment of a message, from the message's "param" object: a news item, a shared link or
 * file, a to-do, or the settings of a text message (value: burn-after seconds counted from
 * dateTime; the message it replies to).
 */
public class MessageAttach implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String title;
    public String value;
    public String dateTime;
    public String type;
    public String emojiType;
    public String imageUrl;
    public String picUrl;
    public String appid;
    public String replyMsgId;
    public String replySummary;
    public String replyPersonName;

    /**
     * type falls back to ext, and appid to appId, when the first key is missing; if neither key is
     * present the field stays null.
     */
    private static MessageAttach from(JSONObject json) {
        MessageAttach a = new MessageAttach();
        a.name = json.optString("name", null);
        a.title = json.optString("title", null);
        a.value = json.optString("value", null);
        a.dateTime = json.optString("dateTime", null);
        a.type = json.optString("type", json.optString("ext", null));
        a.emojiType = json.optString("emojiType", null);
        a.imageUrl = json.optString("imageUrl", null);
        a.picUrl = json.optString("picUrl", null);
        a.appid = json.optString("appid", json.optString("appId", null));
        a.replyMsgId = json.optString("replyMsgId", null);
        a.replySummary = json.optString("replySummary", null);
        a.replyPersonName = json.optString("replyPersonName", null);
        return a;
    }

    /**
     * Always returns a new list; null input gives an empty list, not null.
     */
    private static List<MessageAttach> single(JSONObject json) {
        List<MessageAttach> list = new LinkedList<MessageAttach>();
        if (json != null) {
            list.add(from(json));
        }
        return list;
    }

    /**
     * parse, parseText, parseShare and parseShareFile all give the same result, one attachment for
     * the whole object; they differ only in which msgType values lead to them.
     */
    public static List<MessageAttach> parse(JSONObject json) {
        return single(json);
    }

    public static List<MessageAttach> parseText(JSONObject json) {
        return single(json);
    }

    public static List<MessageAttach> parseShare(JSONObject json) {
        return single(json);
    }

    public static List<MessageAttach> parseShareFile(JSONObject json, RecMessageItem msg) {
        return single(json);
    }

    /** News messages carry their items in "list"; each item is one attachment. */
    public static List<MessageAttach> parseNews(JSONObject json) {
        // With null input, or no list array, the object is treated as a single attachment, so a
        // news message in the plain shape still yields one entry.
        JSONArray items = json == null ? null : json.optJSONArray("list");
        if (items == null) {
            return single(json);
        }
        List<MessageAttach> list = new LinkedList<MessageAttach>();
        for (int i = 0; i < items.length(); i++) {
            // Entries that are not objects are skipped, so the result can be shorter than the
            // array, and an empty array gives an empty list.
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                list.add(from(item));
            }
        }
        return list;
    }

    /** The attachments of a stored paramJson, parsed as RecMessageItem parses them by msgType. */
    public static List<MessageAttach> parseMessageAttach(String paramJson, RecMessageItem msg) {
        // Null or empty text returns null rather than an empty list, so callers must check for
        // null.
        if (paramJson == null || paramJson.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(paramJson);
            // msgType 6 goes to parseNews; 7, 2, 4, 8, 10 and 20 go to the single-object parsers;
            // anything else goes to parse. A null msg throws here, and that exception is caught
            // below.
            switch (msg.msgType) {
                case 6:
                    return parseNews(json);
                case 7:
                    return parseShare(json);
                case 2:
                case 4:
                    return parseText(json);
                case 8:
                case 10:
                case 20:
                    return parseShareFile(json, msg);
                default:
                    return parse(json);
            }
        } catch (Exception e) {
            // JSON that cannot be parsed, or a null msg, ends here and yields null, the same as
            // empty input.
            return null;
        }
    }
}
