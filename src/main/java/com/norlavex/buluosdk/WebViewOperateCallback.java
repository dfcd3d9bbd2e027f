/*
 * Implemented by the host to receive the web view's load progress as newProgress.
 */
package com.norlavex.buluosdk;

import android.webkit.WebView;

/** Told of the community page's loading progress. */
public interface WebViewOperateCallback {
    void onProgressChanged(WebView view, int newProgress);
}
