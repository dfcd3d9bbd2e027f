/*
 * Runs a page's bridge request on the host screen by method name, and writes answers back into the
 * page through AsynloadResult. process only picks the action: most branches change the UI and
 * leave resp untouched, selectPic hands the request to Js as pending before opening the picker,
 * and unknown methods fail at once. The answer reaches the page only when AsynloadResult turns the
 * response into a javascript: URL loaded in the host's web view. Screen work goes through runOnUi,
 * which may run it inline or post it to the activity.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.app.Activity;
import android.os.Looper;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;

/**
 * Runs a page's bridge call (xuntong:{method}:{callbackId}:{params}) on the screen and gives the
 * answer back to the page as XuntongJSBridge.handleMessageFromXT(callbackId, answer).
 * Methods: setWebViewTitle {title}, closeWebView, defback (the page handles back), selectPic,
 * hideOptionMenu / showOptionMenu, hideWebViewBottom / showWebViewBottom, iAppRevision (sign).
 */
public class ProcessUrlUtil {
    private final IJsUtils iJs;
    private final Js js;

    public ProcessUrlUtil(IJsUtils iJs, Js js) {
        this.iJs = iJs;
        this.js = js;
    }

    public void process(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        final String method = req.getMethod();
        if ("setWebViewTitle".equals(method)) {
            runOnUi(new Runnable() {
                public void run() {
                    iJs.setTitleBarTitle(req.getParams().optString("title"));
                }
            });
        } else if ("closeWebView".equals(method)) {
            runOnUi(new Runnable() {
                public void run() {
                    iJs.finishActivity();
                }
            });
        } else if ("defback".equals(method)) {
            js.resetDefback(req, resp);
        } else if ("selectPic".equals(method)) {
            // The request is handed to Js as pending before the picker starts, so Js already holds
            // it when a choice, or a failed start, comes back.
            js.setPending(req, resp);
            runOnUi(new Runnable() {
                public void run() {
                    iJs.selectPicFile();
                }
            });
        } else if ("hideOptionMenu".equals(method) || "showOptionMenu".equals(method)) {
            runOnUi(new Runnable() {
                public void run() {
                    // One branch serves both names; visibility is true only for the show name, so
                    // hideOptionMenu passes false.
                    js.setOptionMenuVisible("showOptionMenu".equals(method));
                }
            });
        } else if ("hideWebViewBottom".equals(method) || "showWebViewBottom".equals(method)) {
            runOnUi(new Runnable() {
                public void run() {
                    js.setBottomVisible("showWebViewBottom".equals(method));
                }
            });
        } else if ("iAppRevision".equals(method) && iJs.getIJsActivity() instanceof JsActivity) {
            ((JsActivity) iJs.getIJsActivity()).iAppRevision(req, resp);
        } else {
            // Every other method fails with a message naming it, for example an unknown "foo", or
            // iAppRevision on a host that is not a JsActivity.
            resp.fail("不支持的方法:" + method);
        }
    }

    /** Gives the page its answer unless the answer is still pending (or isLoad is false). */
    public void AsynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp, boolean isLoad) {
        // No script is sent when isLoad is false, while the response is still pending (for
        // example, waiting for a picture), or when there is no callback id to address.
        if (!isLoad || resp.isPending() || req.getCallbackId() == null || req.getCallbackId().length() == 0) {
            return;
        }
        // The callback id is JSON-quoted into a JavaScript string literal, and the response JSON
        // goes in as the second argument, for example id 7 gives handleMessageFromXT("7",{...}).
        final String js = "javascript:XuntongJSBridge.handleMessageFromXT(" + org.json.JSONObject.quote(req.getCallbackId())
                + "," + resp.toJSON() + ")";
        runOnUi(new Runnable() {
            public void run() {
                IWebView webView = iJs.getIjsWebView();
                // By the time this runs on the UI thread the web view may be gone or the host
                // closing, so the load is skipped then.
                if (webView != null && !iJs.isIjsFinishing()) {
                    webView.loadUrl(js);
                }
            }
        });
    }

    private void runOnUi(Runnable r) {
        Activity a = iJs.getIJsActivity();
        // Runs inline on the main thread, or when there is no activity to post to. Otherwise it is
        // posted, so the caller may return before r has run.
        if (Looper.myLooper() == Looper.getMainLooper() || a == null) {
            r.run();
        } else {
            a.runOnUiThread(r);
        }
    }
}
