/*
 * Forwards the community page's load progress to the caller's callback and hands the page's file
 * inputs to CommunityManager's picture picker.
 */
package com.norlavex.buluosdk;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The community page's chrome client: progress to the caller, its file input to the picture picker. */
class ChromeClientCallback extends WebChromeClient {
    private final CommunityManager manager;

    ChromeClientCallback(CommunityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (manager.operateCallback != null) {
            manager.operateCallback.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // Returning true makes the page wait on this callback: it must receive the picked Uris, or
        // null on cancel, before another file input can open.
        manager.uploadCallbackAlt = filePathCallback;
        manager.pickImage();
        return true;
    }
}
