/*
 * Hosts a web page inside a fragment and exposes its host activity and web view through the
 * IJsUtils callbacks. When the view is created, it builds a JsImpl bridge and a helper, picks the
 * X5 or the stock web view engine, and gives the bridge the title bar and the chosen web view.
 * handleBusiness then loads url into that view. Back presses, activity results and picture
 * selection go to the web view or the helper, and the web view is destroyed along with the
 * fragment's view.
 */
package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.util.KLog;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebView;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.tencentX5.X5WebView;
import com.dornemex.xuntong.lightapp.runtime.tencentX5.X5WebViewClient;

public abstract class JsFragment extends KDBaseFragment implements IJsUtils {
    public String url;
    /**
     * Set only when the X5 engine is chosen; it stays null with the stock web view.
     */
    protected X5WebViewClient webviewClient;

    /**
     * Must run after onViewCreated, since that is where webview is assigned.
     */
    public void handleBusiness() {

        webview.loadUrl(url);

    }

    protected IWebView webview;
    private IJsUtilsImpl jsUtls;
    public JsImpl iJs;

    public IWebView getWebview() {
        return webview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webview.onDestroy();
    }
    
    /**
     * These delegates go through getActivity, so they need the fragment to be attached to its
     * activity.
     */
    @Override
    public boolean isIjsFinishing() {
        return getActivity().isFinishing();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public Context getIJsContext() {
        return getContext();
    }

    @Override
    public Activity getIJsActivity() {
        return getActivity();
    }

    @Override
    public void startIjsActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public IWebView getIjsWebView() {
        return webview;
    }
    /**
     * Returns true when the web view handled the press by stepping back in its history, and false
     * when there is no history, so the caller can handle it.
     */
    public boolean back() {
        if (getWebview().canGoBack()) {
            getWebview().goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bridge is built first because both web view constructors take it.
        iJs = new JsImpl(mActivity, mActivity, getRootViewId(), getLoadingProgressBar(), getPrograssBgColor(), getBottomOperationLayoutId());
        jsUtls = new IJsUtilsImpl(this, iJs);
        // App id 80009 always gets the stock engine, even when the shell config enables X5.
        if(ShellSPConfigModule.getInstance().isX5WebViewEnable() && !("80009".equals(getAppId())) ){
            webview = new X5WebView(this, iJs);
            KLog.i("webview", "X5 webkit");
        } else {
            webview = new WkWebView(this, iJs);
            ((WkWebView)webview).setAppid(getAppId());
            KLog.i("webview", "default webkit");
        }
        iJs.setIJsTitleBar(getIJsTitleBar());
        iJs.setIWebView(webview);
        webview.onCreate(getWebViewId());
        if (webview instanceof X5WebView) {
            webviewClient = ((X5WebView) webview).getWebViewClient();
        }
        // Runs last, once the web view exists and has been set on the bridge.
        jsUtls.longtouchMenu();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the helper after the base fragment has handled it.
        jsUtls.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void selectPicFile() {
        jsUtls.selectPicFile();
    }
}
