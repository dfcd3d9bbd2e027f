/*
 * Lets a light-app screen drive either web view in the same way: the host calls onCreate with its
 * layout's view id, then loads pages, forwards back presses, long presses and touches through
 * these methods, and delivers bridge answers through asynloadResult.
 */
package com.dornemex.xuntong.lightapp.runtime.iinterface;

import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;

/** A light app's web view, either the system's (WkWebView) or the X5 one (X5WebView). */
public interface IWebView {
    /** Takes the web view with this id from the host's layout and sets it up. */
    void onCreate(int webViewId);

    void loadUrl(String url);

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    void reload();

    /** Back was pressed: a redirect back to the first page then closes the screen. */
    void setOnKeyBackFlag(boolean onKeyBack);

    /** Back while the page shows a full-screen view: it is closed and true returned. */
    boolean onWebChromClientBack();

    /** Gives the page the answer to its bridge call (when isLoad). */
    void asynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp, boolean isLoad);

    /**
     * Takes the raw listener type so that each implementation can bind it to its own web view
     * class.
     */
    void setLightAppListener(LightAppListener listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnTouchListener(View.OnTouchListener listener);

    /** The link or image address under the last long press, or null. */
    String getHitUrl();

    /**
     * Call this when the host screen is destroyed; WkWebView destroys its view here.
     */
    void onDestroy();
}
