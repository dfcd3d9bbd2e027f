/*
 * Passes web view chrome events to the screen: progress and titles go to IJsUtils, a file input
 * parks its callback in JsImpl and opens the picture picker, and a full-screen view is placed over
 * the activity's content. customView and customViewCallback hold the single full-screen view;
 * hideCustomView clears both and serves both the web view's own hide event and the back key
 * through IWebView.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

/**
 * The chrome client of both light-app web views: progress and page title to the host, the page's
 * file input to the picture picker, and a page's full-screen view (video) over the screen.
 */
public class JsChromeClient extends WebChromeClient {
    private final IJsUtils iJs;
    private final JsImpl js;
    private View customView;
    private CustomViewCallback customViewCallback;

    public JsChromeClient(IJsUtils iJs, JsImpl js) {
        this.iJs = iJs;
        this.js = js;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        iJs.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        iJs.setTitleBarTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Stored before the picker opens so the chosen picture can be returned; JsImpl first
        // answers any earlier waiting callback with null.
        js.setFileCallback(callback);
        iJs.selectPicFile();
        // Returning true tells the web view the choice is handled here and the callback will be
        // answered later.
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Any earlier full-screen view is closed first, so only one is ever added.
        hideCustomView();
        ViewGroup content = (ViewGroup) iJs.getIJsActivity().findViewById(android.R.id.content);
        // Added on top of the activity's content view, filling it.
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    /** Closes a full-screen view if one is shown; true when it was. */
    public boolean hideCustomView() {
        if (customView == null) {
            return false;
        }
        ((ViewGroup) customView.getParent()).removeView(customView);
        customView = null;
        if (customViewCallback != null) {
            // Telling the web view the view is gone lets the page leave full screen; the callback
            // is then dropped so it fires only once.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        return true;
    }
}
