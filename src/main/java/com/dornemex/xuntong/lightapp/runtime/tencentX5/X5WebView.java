/*
 * Adapts the X5 WebView to IWebView. onCreate finds the view in the host activity's layout,
 * enables JavaScript and DOM storage, and installs an X5WebViewClient and a JsChromeClient built
 * from the same host and JsImpl. Nearly every method forwards to the view or the client without a
 * null check, so onCreate must come first. Back-key state, the listener and bridge answers go to
 * the client, and onDestroy releases the client and then the view.
 */
package com.dornemex.xuntong.lightapp.runtime.tencentX5;

import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.iinterface.LightAppListener;
import com.dornemex.xuntong.lightapp.runtime.js.JsChromeClient;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * A light app in the X5 web view (com.tencent.smtt.sdk.WebView with the id given to onCreate in
 * the host's layout), its page callbacks and bridge calls handled by X5WebViewClient.
 */
public class X5WebView implements IWebView {
    private final IJsUtils iJs;
    private final JsImpl js;
    private WebView webView;
    private X5WebViewClient client;
    private JsChromeClient chromeClient;

    public X5WebView(IJsUtils iJs, JsImpl js) {
        this.iJs = iJs;
        this.js = js;
    }

    public X5WebViewClient getWebViewClient() {
        return client;
    }

    @Override
    public void onCreate(int webViewId) {
        // The id must name an X5 WebView in the activity's current layout; a view of another type
        // makes the cast throw.
        webView = (WebView) iJs.getIJsActivity().findViewById(webViewId);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        client = new X5WebViewClient(iJs, js);
        webView.setWebViewClient(client);
        chromeClient = new JsChromeClient(iJs, js);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void setOnKeyBackFlag(boolean onKeyBack) {
        client.setOnKeyBackFlag(onKeyBack);
    }

    @Override
    public boolean onWebChromClientBack() {
        // True only when the chrome client exists and its hideCustomView returns true; otherwise
        // the caller's own back handling applies.
        return chromeClient != null && chromeClient.hideCustomView();
    }

    @Override
    public void asynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp, boolean isLoad) {
        client.AsynloadResult(req, resp, isLoad);
    }

    @Override
    public void setLightAppListener(LightAppListener listener) {
        client.setLightAppListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        webView.setOnLongClickListener(l);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        webView.setOnTouchListener(l);
    }

    @Override
    public String getHitUrl() {
        // The hit test describes the element last touched; its extra holds that element's address,
        // and a missing result yields null.
        WebView.HitTestResult hr = webView.getHitTestResult();
        return hr == null ? null : hr.getExtra();
    }

    @Override
    public void onDestroy() {
        // Each field is checked, so onDestroy can run even when onCreate never did; the client is
        // released before the view is destroyed.
        if (client != null) {
            client.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
        }
    }
}
