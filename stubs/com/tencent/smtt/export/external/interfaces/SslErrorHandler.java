package com.tencent.smtt.export.external.interfaces;

/**
 * Stands in for the X5 browser's (Tencent TBS) SslErrorHandler, which is not served: the answer to
 * a certificate error, handed on to android.webkit.SslErrorHandler by com.tencent.smtt.sdk.WebView.
 */
public interface SslErrorHandler {
    void cancel();

    void proceed();
}
