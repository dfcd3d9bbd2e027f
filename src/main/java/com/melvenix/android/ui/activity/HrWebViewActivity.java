/*
 * Shows a web page named in the starting intent inside a JavaScript-bridge web view, with an
 * optional title on the title bar. onCreate must read the intent extras before calling
 * initTitleBar and initData, because both use those fields. initData hands isdaiban and isPush to
 * JSBridgeApi and loads url only when it is not blank. The back key steps back through the web
 * history before leaving the screen, and every finish clears one file folder through FileUtils.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.js.JSBridgeApi;

import java.io.File;

public class HrWebViewActivity extends SwipeBackActivity2 {

    private BridgeWebView info_view;
    private String url;
    private JSBridgeApi mJSBridgeApi;
    private TitleBar titleBar;
    private String mToptitle;
    /**
     * initData appends this name to the external cache directory to build the app cache path.
     */
    private final String WEBVIEW_CACHE_NAME = "webview_cache";//webview存放缓存的文件夹名称
    private Boolean isdaiban = false;
    /**
     * When true, leaving with the back key starts HomeMainFragmentActivity before this screen
     * closes.
     */
    private Boolean isPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_web_view);
        url = getIntent().getStringExtra("webviewUrl");
        mToptitle = getIntent().getStringExtra("title");
        isdaiban = getIntent().getBooleanExtra("isdaiban", false);
        isPush = getIntent().getBooleanExtra("isPush", false);
        info_view = (BridgeWebView) findViewById(R.id.info_webView);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // If the layout has no title bar, no action bar is set and the title extra is ignored.
        if (titleBar != null) {
            setSupportActionBar(titleBar);
            initTitleBar();
        }
        initData();
    }

    private void initData() {
        // Built with the view and both flags, which onCreate has already read, before any URL is
        // loaded.
        mJSBridgeApi = new JSBridgeApi(this, info_view, isdaiban, isPush);
        // Handles bridge messages that name no registered handler.
        info_view.setDefaultHandler(new DefaultHandler());
        final WebSettings webSettings = info_view.getSettings();
        webSettings.setBuiltInZoomControls(true);//显示缩放按钮（wap网页不支持）
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        //将图片调整到合适的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        webSettings.setLoadsImagesAutomatically(true);
        // Mixed-content mode and third-party cookies exist only from API 21, so older devices skip
        // both; compatibility mode lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //android5.0及以上默认会拦截第三方cookie，导致不同域间无法共享cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(info_view, true);
        }
        //有文件在交互时,安卓4.1版本以上以下需要处理不同的逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // With both flags false, a page loaded from a file URL cannot read other files or
            // other origins through script.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        webSettings.setAppCacheEnabled(true);
        // The result is the external cache directory followed by "/webview_cache".
        String cacheDirPath = getExternalCacheDir().getAbsolutePath() + File.separator + WEBVIEW_CACHE_NAME;
        webSettings.setAppCachePath(cacheDirPath);
        // A missing or blank url leaves the view empty.
        if (!StringUtils.isBlank(url)) {
            info_view.loadUrl(url);
        }

    }

    @Override
    protected void initTitleBar() {
        // A blank title keeps whatever title the layout already shows.
        if (!StringUtils.isBlank(mToptitle)) {
            titleBar.setTopTitle(mToptitle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes the event and goes back one page while history exists; only on the first
        // page does it leave, returning false after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (info_view.canGoBack()) {
                info_view.goBack();
            } else {
                // When the screen was opened from a push, the main screen is started first, so
                // closing this page lands there.
                if (isPush) {
                    Intent mainIntent = new Intent(this, HomeMainFragmentActivity.class);
                    startActivityForResult(mainIntent, 1);
                }
                finish();
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void finish() {
        // Runs on every exit, from the back key or any other caller, and logs the count returned
        // by ClearCache.
        super.finish();
        int result = FileUtils.ClearCache(FileUtils.BAOZHANG_FILE_PATH);
        KLog.e("melvenix","result清除" + result);
    }

}
