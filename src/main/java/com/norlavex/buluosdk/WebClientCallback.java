/*
 * Decides for each navigation whether the community web view loads a URL itself or hands it to
 * another app.
 */
package com.norlavex.buluosdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The community page's client: its pages stay in the web view, tel/sms/mailto links go out. */
class WebClientCallback extends WebViewClient {
    private final CommunityManager manager;

    WebClientCallback(CommunityManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // no app takes the link
            }
            // True is returned even when no app took the link, so the web view never tries to load
            // it itself.
            return true;
        }
        // False lets the web view load every other URL in place.
        return false;
    }
}
