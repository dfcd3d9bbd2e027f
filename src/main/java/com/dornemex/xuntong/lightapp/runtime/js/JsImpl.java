/*
 * Keeps the per-screen state that bridge handlers change and answers calls that finish later. Only
 * one call waits at a time: setPending parks its request and response, and callBack or
 * callBackFail answers it through the web view and empties the slot. A file input from the chrome
 * client waits in fileCallback; onFileChosen serves that first and otherwise answers the pending
 * call with the picture's URI. setIWebView must run before any answer can be delivered.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONObject;

/**
 * The light-app screen as bridge calls see it: its web view, title bar and bottom operation bar,
 * the page's back handler, and the call or file choice waiting for a screen to come back. The root
 * view, progress bar and its colour stay with the host (IJsUtils), which shows the progress.
 */
public class JsImpl implements Js {
    private final Activity activity;
    private final Context context;
    private final int bottomOperationLayoutId;
    private IWebView webView;
    private TitleBar titleBar;
    private LightAppNativeRequest pendingReq;
    private LightAppNativeResponse pendingResp;
    private ValueCallback<Uri[]> fileCallback;

    public JsImpl(Activity activity, Context context, int rootViewId, int progressBarId, int progressBgColor,
                  int bottomOperationLayoutId) {
        this.activity = activity;
        this.context = context;
        this.bottomOperationLayoutId = bottomOperationLayoutId;
    }

    public void setIWebView(IWebView webView) {
        this.webView = webView;
    }

    public void setIJsTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void resetDefback(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // Only a JsActivity has the back fields; for any other activity this call does nothing.
        if (activity instanceof JsActivity) {
            JsActivity a = (JsActivity) activity;
            // A null request clears the handler, so back steps through the history again;
            // WkWebView passes null on every page start.
            a.isBackDefined = req != null;
            a.backReq = req;
            a.backResp = resp;
        }
    }

    @Override
    public void setPending(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // Only one call is held, so a later setPending replaces the earlier pair.
        resp.setPending(true);
        pendingReq = req;
        pendingResp = resp;
    }

    @Override
    public void callBack(JSONObject data) {
        // With nothing waiting or no web view set, this returns without sending, and a parked call
        // stays parked.
        if (pendingReq == null || webView == null) {
            return;
        }
        LightAppNativeRequest req = pendingReq;
        LightAppNativeResponse resp = pendingResp;
        // The slot is cleared before sending, so a new pending call made while the answer is
        // delivered is not wiped out.
        pendingReq = null;
        pendingResp = null;
        // Unmarked so that the answer is delivered rather than held back again.
        resp.setPending(false);
        // Null data keeps whatever the response already held, such as the error set by
        // callBackFail.
        if (data != null) {
            resp.setData(data);
        }
        webView.asynloadResult(req, resp, true);
    }

    /** The page's call failed later on (the user cancelled a screen it opened). */
    public void callBackFail(String error) {
        if (pendingResp != null) {
            pendingResp.fail(error);
        }
        // Example: the user cancels the picker while no file input is waiting, so the pending call
        // is answered with success false and the cancel message.
        callBack(null);
    }

    @Override
    public void setOptionMenuVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setRightBtnStatus(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setBottomVisible(boolean visible) {
        // Looked up on each call, so a layout without that id simply leaves nothing to change.
        View bottom = activity.findViewById(bottomOperationLayoutId);
        if (bottom != null) {
            bottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The page's file input waits for a picture (see IJsUtilsImpl.selectPicFile). */
    public void setFileCallback(ValueCallback<Uri[]> fileCallback) {
        // An earlier file input still waiting is answered with null, so it is not left open.
        if (this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
        }
        this.fileCallback = fileCallback;
    }

    /** The picture chosen (null: none) goes to the page's file input or its pending call. */
    public void onFileChosen(Uri uri) {
        // A waiting file input takes priority over a pending bridge call; it gets an array of one
        // URI, or null when nothing was chosen, and is cleared after that single answer.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileCallback = null;
        } else if (uri == null) {
            callBackFail("用户取消操作");
        } else {
            // The pending call's data becomes {"fileUri": the URI as text}.
            JSONObject data = new JSONObject();
            try {
                data.put("fileUri", uri.toString());
            } catch (Exception e) {
                // a string value is always valid
            }
            callBack(data);
        }
    }
}
