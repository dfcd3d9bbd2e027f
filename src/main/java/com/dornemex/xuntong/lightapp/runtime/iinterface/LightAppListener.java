/*
 * Receives page start and finish events for a light app; WkWebView calls it with WebView as T,
 * after its own handling of each event.
 */
package com.dornemex.xuntong.lightapp.runtime.iinterface;

import android.graphics.Bitmap;

/** Told when a light app's page starts and finishes loading; T is the web view type of the container. */
public interface LightAppListener<T> {
    void onPageStarted(T view, String url, Bitmap favicon);

    void onPageFinished(T view, String url);
}
