/*
 * Contract a host screen fulfils for the light-app JavaScript runtime: it supplies layout and view
 * ids, progress-bar settings and the app id, exposes its web view, title bar, activity and
 * context, and carries out finishing, activity starts, titles and picture picking.
 */
package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.ui.view.TitleBar;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

public interface IJsUtils {
    public String getAppId();
    public int getLoadingProgressBar();
    public int getPrograssBgColor();
    public int getRootViewId();
    public int getWebViewId();
    public int getLayoutId();
    public int getBottomOperationLayoutId();
    public boolean isIjsFinishing();
    public void finishActivity();
    public void startIjsActivity(Intent intent);
    public IWebView getIjsWebView();
    public TitleBar getIJsTitleBar();
    public Activity getIJsActivity();
    public Context getIJsContext();
    public void onProgressChanged(int newProgress);
    public void setTitleBarTitle(String title);
    public void selectPicFile();
}
