package com.tencent.smtt.export.external.interfaces;

/**
 * Stands in for the X5 browser's (Tencent TBS) SslError, which is not served: the certificate
 * error of a page, handed on from android.net.http.SslError by com.tencent.smtt.sdk.WebView.
 */
public interface SslError {
}
