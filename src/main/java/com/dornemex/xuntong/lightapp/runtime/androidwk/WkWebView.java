/*
 * Wraps android.webkit.WebView behind IWebView for light-app screens. setAppid must come before
 * onCreate, which looks up the view, sets the user agent and installs both clients; every method
 * that touches the view needs onCreate first. Bridge URLs, whether they arrive as navigations or
 * as resource loads, are parsed, handled by ProcessUrlUtil and answered to the page at once. The
 * fields onKeyBack, firstUrl and reDirectedUrl together let a back press that lands on a redirect
 * to the first page close the screen instead of bouncing forward again.
 */
package com.dornemex.xuntong.lightapp.runtime.androidwk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.iinterface.LightAppListener;
import com.dornemex.xuntong.lightapp.runtime.js.JsChromeClient;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.js.ProcessUrlUtil;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

/**
 * A light app in the system's web view (android.webkit.WebView with the id given to onCreate in
 * the host's layout): "xuntong:" bridge calls run on the screen, tel/sms/mailto links go out to
 * their apps, page start and finish go to the LightAppListener.
 */
public class WkWebView implements IWebView {
    private final IJsUtils iJs;
    private final JsImpl js;
    private final ProcessUrlUtil processUrlUtil;
    private WebView webView;
    private JsChromeClient chromeClient;
    private LightAppListener<WebView> listener;
    private String appid;
    /**
     * Set by the host when back is pressed; any navigation or finished page clears it, so it
     * covers only the navigation that the back press causes.
     */
    private boolean onKeyBack;
    /**
     * The URL of the first page that started loading; it is set once and never reset.
     */
    private String firstUrl;
    /**
     * The first URL that reached the navigation checks without being a bridge call or a back-press
     * close; it is set once.
     */
    private String reDirectedUrl;

    public WkWebView(IJsUtils iJs, JsImpl js) {
        this.iJs = iJs;
        this.js = js;
        // ProcessUrlUtil gets the same IJsUtils and JsImpl, so handlers and answers act on this
        // same screen.
        this.processUrlUtil = new ProcessUrlUtil(iJs, js);
    }

    /** The light app shown; it goes in the user agent as "lightAppId:{id}". */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreate(int webViewId) {
        // The id must name a WebView in the activity's layout; any other view type makes this cast
        // throw.
        webView = (WebView) iJs.getIJsActivity().findViewById(webViewId);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        // The id is appended, not swapped in, so the system user agent stays at the front: appid
        // 10151 adds lightAppId:10151.
        if (appid != null && appid.length() > 0) {
            s.setUserAgentString(s.getUserAgentString() + " lightAppId:" + appid);
        }
        chromeClient = new JsChromeClient(iJs, js);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge calls never load; returning true keeps the page where it is.
                if (url.startsWith("xuntong:")) {
                    bridge(url);
                    return true;
                }
                // Back-press case: the page being left is the first page and the target is the
                // first redirect seen, so going back would only redirect forward again; the screen
                // is closed instead.
                if (onKeyBack && url.equals(reDirectedUrl) && firstUrl != null && firstUrl.equals(view.getUrl())) {
                    onKeyBack = false;
                    view.stopLoading();
                    iJs.finishActivity();
                    return true;
                }
                // Any other navigation ends the back-press window.
                onKeyBack = false;
                if (reDirectedUrl == null) {
                    reDirectedUrl = url;
                }
                // These schemes go to other apps and are never loaded in the view.
                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mailto:")) {
                    try {
                        iJs.startIjsActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // no app takes the link; the page stays
                    }
                    // Returns true even when no app took the link, so the view never tries to load
                    // it.
                    return true;
                }
                // Every other URL loads in the web view itself.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Catches bridge calls that arrive as resource loads rather than as navigations;
                // the load itself is not stopped here.
                if (url.startsWith("xuntong:")) {
                    bridge(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (firstUrl == null) {
                    firstUrl = url;
                }
                // Each new page starts without a page-defined back handler, so one set by the
                // previous page does not carry over.
                js.resetDefback(null, null);
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished load also ends the back-press window.
                onKeyBack = false;
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }

    /**
     * Parse errors and handler exceptions alike become a failed response carrying the exception's
     * message; in every case an answer is sent with isLoad true.
     */
    private void bridge(String url) {
        LightAppNativeRequest req = new LightAppNativeRequest();
        LightAppNativeResponse resp = new LightAppNativeResponse();
        try {
            req.parse(url);
            processUrlUtil.process(req, resp);
        } catch (Exception e) {
            resp.fail(e.getMessage());
        }
        processUrlUtil.AsynloadResult(req, resp, true);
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
        this.onKeyBack = onKeyBack;
    }

    @Override
    public boolean onWebChromClientBack() {
        // False before onCreate has made the chrome client, or when no full-screen view is
        // showing.
        return chromeClient != null && chromeClient.hideCustomView();
    }

    @Override
    public void asynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp, boolean isLoad) {
        processUrlUtil.AsynloadResult(req, resp, isLoad);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setLightAppListener(LightAppListener listener) {
        // Takes the raw type to match the interface; the page events call it with this class's
        // WebView.
        this.listener = listener;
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
        WebView.HitTestResult hr = webView.getHitTestResult();
        // The hit test describes the last touched element; its extra is the link or image address,
        // or null when it has none.
        return hr == null ? null : hr.getExtra();
    }

    @Override
    public void onDestroy() {
        // Guards a screen that is destroyed before onCreate ran.
        if (webView != null) {
            webView.destroy();
        }
    }
}
