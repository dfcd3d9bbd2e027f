/*
 * Implemented by JsImpl. Bridge handlers call these methods to set the page's own back handling,
 * to park a call whose answer depends on another screen and answer it later, and to show or hide
 * the title bar's menu button and the bottom bar.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;

import org.json.JSONObject;

/** The page-facing state of a light-app screen that bridge calls change. */
public interface Js {
    /** The page's own back handling (req null: none, back goes back in the history). */
    void resetDefback(LightAppNativeRequest req, LightAppNativeResponse resp);

    /** A call whose answer comes later, through callBack. */
    void setPending(LightAppNativeRequest req, LightAppNativeResponse resp);

    /** Answers the pending call with data (null: success without data). */
    void callBack(JSONObject data);

    /**
     * Shows or hides the title bar's right button.
     */
    void setOptionMenuVisible(boolean visible);

    void setBottomVisible(boolean visible);
}
