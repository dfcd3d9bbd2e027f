/*
 * Registers three handlers on an HR page's BridgeWebView in the constructor; the object keeps only
 * the activity and the to-do flag, which the handlers read later when the page calls. Each handler
 * answers through the library's callback with a JSON string.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dornemex.eas.eclite.model.Me;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * The calls an HR page makes through its BridgeWebView: getUserInfo (the signed-in person),
 * callPhone {phone} (dialer), closeWindow (a to-do page tells its list it was handled).
 */
public class JSBridgeApi {
    private final Activity activity;
    private final boolean isdaiban;

    public JSBridgeApi(Activity activity, BridgeWebView webView, Boolean isdaiban, Boolean isPush) {
        this.activity = activity;
        // A null Boolean counts as false, so callers may pass null when the page is not a to-do.
        this.isdaiban = isdaiban != null && isdaiban;
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Me.get() is read at call time, so the page gets whoever is signed in when it
                // asks, not when the screen opened.
                Me me = Me.get();
                JSONObject o = new JSONObject();
                try {
                    o.put("personId", me.id);
                    o.put("name", me.name);
                    o.put("openId", me.openId);
                    o.put("eid", me.open_eid);
                    o.put("department", me.department);
                    o.put("phone", me.defaultPhone);
                } catch (Exception e) {
                    // plain values are always valid
                }
                // A field that fails to be put is simply missing; the answer is sent in every
                // case.
                function.onCallBack(o.toString());
            }
        });
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String phone = "";
                try {
                    // optString gives an empty string when phone is missing, so both {} and text
                    // that is not JSON end in the failure answer.
                    phone = new JSONObject(data).optString("phone");
                } catch (Exception e) {
                    // not JSON: no number
                }
                if (phone.length() == 0) {
                    function.onCallBack("{\"success\":false}");
                    return;
                }
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                JSBridgeApi.this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                function.onCallBack("{\"success\":true}");
            }
        });
        webView.registerHandler("closeWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only a to-do page sets RESULT_OK, which the screen that opened it can read as
                // handled.
                if (JSBridgeApi.this.isdaiban) {
                    JSBridgeApi.this.activity.setResult(Activity.RESULT_OK);
                }
                // Answers before finishing, so the page gets its reply while the screen is still
                // alive.
                function.onCallBack("{\"success\":true}");
                JSBridgeApi.this.activity.finish();
            }
        });
    }
}
