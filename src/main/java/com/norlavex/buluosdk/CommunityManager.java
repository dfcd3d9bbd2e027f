/*
 * Drives a community web page in a WebView the caller supplies. configure stores the activity,
 * view, url and user id, then sets up settings, the user_community script bridge and the clients;
 * start does the same and loads the url. A page calling pickImage opens an image picker, and the
 * host must forward onActivityResult here, which either answers a pending file-chooser callback or
 * encodes the picked image to Base64 in a background task. configure must run before anything else
 * because every other method dereferences webView.
 */
package com.norlavex.buluosdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norlavex.buluosdk.util.AsyncExecutor;
import com.norlavex.buluosdk.util.ImageUtils2;
import com.norlavex.buluosdk.util.StringUtils2;

public class CommunityManager {
    WebView webView;
    /**
     * Request code for the image picker; results carrying any other code are treated as not meant
     * for this class.
     */
    private final int requestCode = 5155;
    WebViewOperateCallback operateCallback;
    private String userId;
    private String url;
    private Activity activity;

    /**
     * Returns null when the path is null, the image cannot be decoded or encoding runs out of
     * memory; a decoded bitmap is recycled once encoding is done either way.
     */
    String compressImageToBase64(String imageFilePath) {
        Bitmap bitmap;
        String encodedBase64 = null;
        if (imageFilePath != null) {
            if ((bitmap = ImageUtils2.decodeBitmap(activity == null ? BuLuo.getContext() : activity, imageFilePath)) != null) {
                try {
                    encodedBase64 = ImageUtils2.encodeToBase64(bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    encodedBase64 = null;
                }
                bitmap.recycle();
            }
        }
        return encodedBase64;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi", "JavascriptInterface"})
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        // The user id goes in front of the agent string: user id 42 and agent "Mozilla/5.0 ..."
        // give "sendUser:42;Mozilla/5.0 ...".
        ua = "sendUser:" + userId + ";" + ua;
        webSettings.setUserAgentString(ua);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        int version = Build.VERSION.SDK_INT;
        webSettings.setDomStorageEnabled(true);
        // 10 × 1024 × 1024 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Above API 10, where setDisplayZoomControls is available, pinch zoom stays on while the
        // on-screen zoom buttons are hidden.
        if (version > Build.VERSION_CODES.GINGERBREAD_MR1) {
            webSettings.setDisplayZoomControls(false);
        }
        // Pages reach pickImage through the object named user_community; the three built-in bridge
        // names are then removed.
        webView.addJavascriptInterface(this, "user_community");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        bindWebClients();
    }

    @JavascriptInterface
    public void pickImage() {
        Log.e("open file", "JavascriptInterface");
        startPickerActivity(requestCode);
    }

    /**
     * Pending file-chooser callbacks; when either is non-null, onActivityResult hands the result
     * to handleFileChooserResult instead of encoding it.
     */
    ValueCallback uploadCallback;
    ValueCallback uploadCallbackAlt;

    private void startPickerActivity(int requestCode) {
        Intent galleryIntent = ImageUtils2
                .createPickImageIntent(activity == null ? BuLuo.getContext() : activity);
        // With no activity there is nothing to start the picker from, so the call does nothing.
        if (galleryIntent != null && activity != null) {
            activity.startActivityForResult(galleryIntent, requestCode);
        }
    }

    private void bindWebClients() {
        webView.setWebChromeClient(new ChromeClientCallback(this));
        webView.setWebViewClient(new WebClientCallback(this));
    }

    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent data) {
        // A cancelled pick or a foreign request code answers both callbacks with null and clears
        // them, so the page's chooser is not left waiting.
        if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            if (uploadCallbackAlt != null) {
                uploadCallbackAlt.onReceiveValue(null);
            }
            uploadCallback = null;
            uploadCallbackAlt = null;
            webView.requestFocus();
        } else {

            String filePath = ImageUtils2.getPathFromUri(activity == null ? BuLuo.getContext() : activity, data.getData());
            if (!StringUtils2.isEmpty(filePath)) {
                // A non-empty path goes to UploadTask off the main thread, and the callbacks stay
                // set here.
                if (uploadCallback != null || uploadCallbackAlt != null)
                    AsyncExecutor.execute(new UploadTask(this, filePath), new Void[0]);
            } else {
                // A path that cannot be resolved is answered like a cancel.
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
                if (uploadCallbackAlt != null) {
                    uploadCallbackAlt.onReceiveValue(null);
                }
                uploadCallback = null;
                uploadCallbackAlt = null;
                webView.requestFocus();
            }
        }
    }

    /**
     * 栈顶的activity返回给此页面
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (uploadCallback != null || uploadCallbackAlt != null) {
            handleFileChooserResult(requestCode, resultCode, data);
            return;
        }
        // Without a pending chooser, only an OK result for this class's request code goes on to
        // encoding.
        if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode)
            return;
        String filePath = ImageUtils2.getPathFromUri(activity == null ? BuLuo.getContext() : activity, data.getData());
        if (!StringUtils2.isEmpty(filePath))
            AsyncExecutor.execute(new ImageEncodeTask(this, filePath), new Void[0]);
    }

    /**
     * 开始加载WebView
     *
     * @param activity        当前activity
     * @param webView         当前的WebView引用
     * @param url             URL
     * @param userId          对应的用户ID
     * @param webViewOperates 操作回调
     */
    public void start(Activity activity, WebView webView, String url,
                      String userId, WebViewOperateCallback webViewOperates) {
        configure(activity, webView, url, userId, webViewOperates);
        webView.loadUrl(this.url);
    }

    /**
     * 配置WebView
     *
     * @param activity        当前activity
     * @param webView         当前的WebView引用
     * @param url             URL
     * @param userId          对应的用户ID
     * @param webViewOperates 操作回调
     */
    public void configure(Activity activity, WebView webView, String url,
                          String userId, WebViewOperateCallback webViewOperates) {
        this.webView = webView;
        this.activity = activity;
        this.url = url;
        this.userId = userId;
        operateCallback = webViewOperates;
        initWebSettings();
    }

}
