package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Stands in for the X5 browser's (Tencent TBS) WebView, a renderer that is not served: here it is
 * android.webkit.WebView (so HitTestResult, settings and navigation are android.webkit's), and
 * setWebViewClient takes the X5 form of the client, whose callbacks it gets from android.webkit.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewClient(final WebViewClient client) {
        final WebView x5 = this;
        // Only these six callbacks are handed on to the client; the X5 WebView hands on all of its
        // client's callbacks.
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(x5, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(x5, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(x5, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(x5, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler, SslError error) {
                // The client gets an empty SslError here, carrying none of android's error, unlike
                // X5's, which carries the error and its certificate.
                client.onReceivedSslError(x5, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                    public void cancel() {
                        handler.cancel();
                    }

                    public void proceed() {
                        handler.proceed();
                    }
                }, new com.tencent.smtt.export.external.interfaces.SslError() {
                });
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                WebResourceResponse r = client.shouldInterceptRequest(x5, url);
                return r == null ? null : new android.webkit.WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
            }
        });
    }
}
