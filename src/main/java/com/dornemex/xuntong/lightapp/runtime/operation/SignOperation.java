/*
 * Answers the page's sign request: it hashes the "content" parameter together with this device's
 * ANDROID_ID and puts the content and hex signature into the response. It fails when there is
 * nothing to sign or when any step throws.
 */
package com.dornemex.xuntong.lightapp.runtime.operation;

import android.app.Activity;
import android.provider.Settings;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * The page's iAppRevision call: signs its "content" for this device. The answer holds the content
 * and its signature, the hex SHA-256 of content + ":" + the device's ANDROID_ID.
 */
public class SignOperation {
    private final Activity activity;

    public SignOperation(Activity activity) {
        this.activity = activity;
    }

    public void process(LightAppNativeRequest req, LightAppNativeResponse resp) {
        String content = req.getParams().optString("content");
        // optString gives an empty string for a missing key, so absent and empty content both fail
        // here.
        if (content.length() == 0) {
            resp.fail("没有要签名的内容");
            return;
        }
        try {
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The device id is joined after a colon, so content "abc" is hashed as the UTF-8 bytes
            // of "abc:" followed by the id.
            byte[] d = MessageDigest.getInstance("SHA-256").digest((content + ":" + device).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                // b & 0xff lifts the signed byte into 0–255 so it prints as two hex digits, for
                // example -1 becomes "ff". Thirty-two digest bytes give 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            JSONObject data = new JSONObject();
            data.put("content", content);
            data.put("signature", hex.toString());
            resp.setData(data);
        } catch (Exception e) {
            // Any failure in hashing, encoding or building the JSON becomes a failed response
            // carrying the exception's message.
            resp.fail(e.getMessage());
        }
    }
}
