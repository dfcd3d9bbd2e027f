/*
 * A stateless singleton that decides, URL by URL, whether the X5 web view gets a local empty
 * answer instead of loading the resource itself.
 */
package com.dornemex.xuntong.lightapp.runtime.tencentX5;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.ByteArrayInputStream;

/**
 * Keeps the web view from fetching what is not on the network: a "xuntong:" bridge call loaded as
 * a resource (run by the client's onLoadResource) is answered here with an empty body.
 */
public class WebClientRequestInterceptor {
    private static final WebClientRequestInterceptor INSTANCE = new WebClientRequestInterceptor();

    public static WebClientRequestInterceptor getInstance() {
        return INSTANCE;
    }

    /** The local answer for url, or null to let the web view load it. */
    public WebResourceResponse interceptRequestX5(String url) {
        // Only URLs starting with X5WebViewClient.SCHEMA are answered. A new empty stream is made
        // on each call because a stream can be read only once.
        if (url != null && url.startsWith(X5WebViewClient.SCHEMA)) {
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        return null;
    }
}
