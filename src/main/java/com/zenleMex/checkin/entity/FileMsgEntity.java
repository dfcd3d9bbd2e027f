/*
 * Reads file_id, name and ext from a message's JSON parameters into public fields.
 */
package com.zenleMex.checkin.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/** 文件消息, 取自 paramJson: 文件 id, 名称, 扩展名 */
public class FileMsgEntity {
    public String fileId;
    public String name;
    public String ext;

    public FileMsgEntity(RecMessageItem msg) {
        try {
            // Malformed JSON leaves every field null, and an absent key yields an empty string.
            JSONObject o = new JSONObject(msg.paramJson);
            fileId = o.optString("file_id");
            name = o.optString("name");
            ext = o.optString("ext");
        } catch (JSONException ignored) {
        }
    }
}
