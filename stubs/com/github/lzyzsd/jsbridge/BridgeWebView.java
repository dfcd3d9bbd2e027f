package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stands in for JsBridge's BridgeWebView (github lzyzsd, not served), on android.webkit.WebView.
 * The page sends a message through the JavaScript object "WebViewJavascriptBridge":
 * send(handlerName, data, callbackId); the handler registered under that name (else the default
 * handler) runs on the UI thread, and its answer goes back to the page as
 * WebViewJavascriptBridge._handleMessageFromNative({"responseId":callbackId,"responseData":answer}).
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String handlerName, final String data, final String callbackId) {
                post(new Runnable() {
                    public void run() {
                        dispatch(handlerName, data, callbackId);
                    }
                });
            }
        }, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Runs a page's message: the named handler, or the default one; the answer goes to the page. */
    public void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null) {
                    return;
                }
                try {
                    JSONObject m = new JSONObject();
                    m.put("responseId", callbackId);
                    m.put("responseData", answer);
                    loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + m + ");");
                } catch (Exception e) {
                    // an answer that can't be put in JSON is not sent
                }
            }
        });
    }
}
