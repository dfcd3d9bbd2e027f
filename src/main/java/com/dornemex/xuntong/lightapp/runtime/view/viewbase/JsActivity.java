/*
 * Base activity hosting a light-app page. onCreate builds a JsImpl and an IJsUtilsImpl from the
 * subclass's ids, inflates the layout, then picks an X5WebView or WkWebView and wires it into
 * JsImpl before starting it. Title-bar clicks and the back key both go through onBackPress, which
 * either answers a back request the page registered or steps back in web history. Activity results
 * and picture picking go to the shared IJsUtilsImpl, and the IJsUtils methods map straight onto
 * this activity.
 */
package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.KLog;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebView;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.operation.SignOperation;
import com.dornemex.xuntong.lightapp.runtime.tencentX5.X5WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class JsActivity extends SwipeBackActivity2 implements IJsUtils {
    public List<String> historyUrls = new ArrayList<String>();
    public IWebView webview;
    public JsImpl iJs;
    private IJsUtilsImpl jsUtls;
    /**
     * Request and response that get the reply when a page-defined back runs; used only while
     * isBackDefined is true.
     */
    public LightAppNativeRequest backReq;
    public LightAppNativeResponse backResp;
    public boolean isBackDefined = false;
    public SignOperation signOperation;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JsImpl must exist first because IJsUtilsImpl and both web view types take it in their
        // constructors.
        iJs = new JsImpl(this, this, getRootViewId(), getLoadingProgressBar(), getPrograssBgColor(), getBottomOperationLayoutId());
        jsUtls = new IJsUtilsImpl(this, iJs);
        setContentView(getLayoutId());
        // X5 is used only when the shell config enables it and the app id is not "80009";
        // otherwise a WkWebView is built and given the app id.
        if(ShellSPConfigModule.getInstance().isX5WebViewEnable() && !("80009".equals(getAppId())) ){
            webview = new X5WebView(this, iJs);
            KLog.i("webview", "X5 webkit");
        } else {
            webview = new WkWebView(this, iJs);
            ((WkWebView)webview).setAppid(getAppId());
            KLog.i("webview", "default webkit");
        }
        // JsImpl gets the web view before webview.onCreate runs, and onCreate receives
        // getWebViewId(), an id from the layout set just above.
        iJs.setIWebView(webview);
        webview.onCreate(getWebViewId());
        jsUtls.longtouchMenu();
    }
    
    @Override 
    protected void initTitleBar() {
        super.initTitleBar();
        iJs.setIJsTitleBar(mTitleBar);
        mTitleBar.setBtnClose(0);
        // The top-left button first tries onBackPress and closes the activity only when nothing
        // went back.
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackPress()) {
                    finish();
                }
            }
        });
    }

    /** A back that the page defined runs first; else the page goes back in its history. False: nothing went back. */
    public boolean onBackPress(){
        boolean onBackPressed = false;
        if (isBackDefined) {
            // Null data with settedErrRep true sends backResp to the page unchanged, without
            // marking it as cancelled.
            callBackByData(null, backReq, backResp, true);
            onBackPressed = true;
        } else if (webview != null && webview.canGoBack()) {
            webview.setOnKeyBackFlag(true);
            // The chrome client gets the first chance; goBack runs only when it did not take the
            // back.
            if (!webview.onWebChromClientBack())
                webview.goBack();
            onBackPressed = true;
        }
        return onBackPressed;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when onBackPress went back; otherwise the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public static final int QINGTITLEBARDEFAULTCOLOR = -1;

    /**
     * Replies to a page request and does nothing unless both req and resp are non-null. Given
     * data, it is set on resp; with no data and settedErrRep false, resp is marked failed with a
     * fixed cancel message; with no data and settedErrRep true, resp is sent as it stands.
     */
    public void callBackByData(JSONObject jsonObject, LightAppNativeRequest req, LightAppNativeResponse resp, boolean settedErrRep) {
        if (resp != null && req != null) {
            if(jsonObject != null) resp.setData(jsonObject);
            else if(!settedErrRep){
                resp.setSuccess(false);
                resp.setError("用户取消操作");
            }
            webview.asynloadResult(req, resp, true);
        }
    }

    public final static String TAG_WEB_UPLOADFILE = "yzj_webview_upload_";

  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the same IJsUtilsImpl that selectPicFile uses.
        jsUtls.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean isIjsFinishing() {
        return isFinishing();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void startIjsActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public IWebView getIjsWebView() {
        return webview;
    }

    @Override
    public TitleBar getIJsTitleBar() {
        return mTitleBar;
    }

    @Override
    public Activity getIJsActivity() {
        return this;
    }

    @Override
    public Context getIJsContext() {
        return this;
    }

    @Override
    public void selectPicFile() {
        jsUtls.selectPicFile();
    }
    
    public void iAppRevision(LightAppNativeRequest req, LightAppNativeResponse resp){
        // Each call replaces the stored SignOperation, so getSignOperation returns the one from
        // the latest call.
        signOperation = new SignOperation(this);
        signOperation.process(req, resp);
    }

    public SignOperation getSignOperation() {
        return signOperation;
    }

    public void setSignOperation(SignOperation signOperation) {
        this.signOperation = signOperation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
}
