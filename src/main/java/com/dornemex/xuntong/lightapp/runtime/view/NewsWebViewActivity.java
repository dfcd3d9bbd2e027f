/*
 * Shows a web page named in the launching intent inside an embedded WebView, with a bottom bar for
 * back, forward and refresh, a title bar with close, back and share buttons, an optional watermark
 * and a share menu. onCreate reads the intent extras and decides whether the page counts as a
 * light app. That choice sets the watermark and whether a read notice is posted for a public
 * account. It then either loads the URL or, for app id "80009", hands the inner WebView to
 * BuLuo.openCommunity. Page start and finish listeners keep the bottom buttons in step and record
 * the previous URL after a long press. A receiver registered in onCreate and unregistered in
 * onDestroy closes the screen on a "light_app_share" broadcast.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.dailog.MsgShareDialog;
import com.melvenix.android.dailog.ShareDialogListener;
import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.MediaMessage;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.InvitedParamUtil;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.StatusUtil;
import com.melvenix.android.util.TimeUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebView;
import com.dornemex.xuntong.lightapp.runtime.iinterface.LightAppListener;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;
import com.norlavex.buluosdk.AccessListener;
import com.norlavex.buluosdk.BuLuo;
import com.norlavex.buluosdk.OpenUser;
import com.norlavex.buluosdk.WebViewOperateCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members not declared here, such as webview, mTitleBar, iJs and historyUrls, come from JsActivity
 * or its ancestors. The id and colour getters near the end report this screen's layout and views
 * back through the overridden methods.
 */
public class NewsWebViewActivity extends JsActivity {
    /**
     * Intent extra keys. onCreate reads only EXTRA_WEBVIEWURL and EXTRA_TITLENAME through these
     * constants. Other extras it reads, such as "appId", "backName", "push", "merge" and "Group",
     * are looked up by literal strings.
     */
    public final static String EXTRA_WEBVIEWURL = "webviewUrl";
    public final static String EXTRA_TITLENAME = "titleName";
    public final static String EXTRA_LIGHT_APP_ID = "light_app_id";
    public final static String EXTRA_MOBILES_LIGHT = "extra_mobles_lightapp";
    public final static String EXTRA_WHITELIST_LIGHT = "extra_whitelist_lightapp";
    public final static String EXTRA_SHOULD_SHOW_MENU = "should_show_menu";
    public final static String LIGHT_APP = "light_app";
    public final static String EXTRA_RECMESSAGEITEM_INDEXATTACH = "RecMessageItem_IndexAttach";
    public final static String EXTRA_GROUP = "Group";
    public static final String FROM_WHERE = "from_where";
    public static final String QRCODE_STRING_DATA = "qrcode_string_data";
    public final static String IS_MULTIPLE_CHOICE = "is_multiple_choice";
    public final static String IS_INITSELECTPERSONONCREATE_CHOICE = "is_initselectpersononcreate_choice";
    public final static String GET_EXCUTOR_RESULT_KEY = "get_excutor_result_key";

    /**
     * Compared against recMsg.msgType in showShareMenuDialog, where a message of this type gets no
     * relay item.
     */
    public final static int REQ_IAPPREVISION = 14;

    private String titleName;

    private String url;

    public WaterMarkLayout webview_watermarkview;

    /**
     * The message that opened the page, from the "RecMessageItem" extra, or null. It chooses
     * between sharing the message itself and sharing the bare title and URL.
     */
    private RecMessageItem recMsg = null;
    /**
     * From the "Group" extra. A groupType from 3 to 8 makes the share rules use the first
     * participant's share flags instead of the isMessageCanTrans config value.
     */
    private Group group = null;
    private String backName;
    /**
     * Always this activity; passed as the context when the read-notice request is queued.
     */
    private Activity mAct = this;
    /**
     * Set to "invalid" in onDestroy.
     */
    String mActivityState = "valid";
    /**
     * From the "push" extra. When true, leaving by the close button, the title back button or the
     * hardware back key first starts HomeMainFragmentActivity.
     */
    private boolean isPush;

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // 添加更多的按钮
    private ImageView backButton, forwardButton, refreshButton;
    /**
     * Its progress drawable gets a recoloured layer in initSystemStatusBg.
     */
    private ProgressBar loadingProgressBar;
    private LinearLayout layout_webview;

    /**
     * URL of the last page that finished loading. It is added to historyUrls when the next
     * navigation follows a long press.
     */
    private String mLastUrl;

    /**
     * Read from the "appId" extra; getAppId and getLayoutId use it, and "80009" selects the BuLuo
     * path.
     */
    private String appId;

    /**
     * From the "merge" extra. It matters only when there is neither a message nor a group: false
     * then marks the page as a light app.
     */
    private boolean merge = false;
    /**
     * Used as the network id of the OpenUser built for app "80009".
     */
    private String buluoNetworkId;

    /**
     * Set by a long press on the WebView and cleared by the next page start that has a non-zero
     * hit-test type, so only that one navigation adds to historyUrls.
     */
    private boolean	isUserClicked = false;

    /**
     * Setup order matters: the views must be found by initView before initSystemStatusBg and
     * initViewsEvent use them, and the URL and flags are read only after the title bar and WebView
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TimeUtils.getcurrentTime("页面开始加载");
        // Read before super.onCreate, so getAppId, which getLayoutId consults, already has a value
        // if the base class asks for the layout during its own onCreate.
        appId = getIntent().getStringExtra("appId");
        super.onCreate(savedInstanceState);
        initActionBar(this);
        // Connectivity changes are received but ignored by myBroadcastReceiver; only
        // "light_app_share" is acted on. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("light_app_share");
        registerReceiver(myBroadcastReceiver, intentFilter);
        initView();
        initSystemStatusBg();
        initViewsEvent();

        // After this line url is never null: it is "" when there is no intent or no
        // EXTRA_WEBVIEWURL extra.
        url = getIntent() == null ? "" : getIntent().getStringExtra(EXTRA_WEBVIEWURL) == null ? "" : getIntent()
                .getStringExtra(EXTRA_WEBVIEWURL);

        // Without a URL extra, the path of the intent's data URI is used with its first character
        // dropped. For example, the path "/page.html" becomes "page.html". The share button is
        // hidden in this case.
        if ((null == url || "".equals(url)) && null != getIntent().getData()) {
            url = getIntent().getData().getPath();
            url = (url == null) ? "" : url.substring(1, url.length());
            mTitleBar.setRightBtnStatus(View.INVISIBLE);
        }
        KLog.d("webview", "URL:" + url);
        backName = getIntent().getStringExtra("backName");// 返回按钮名称
        titleName = getIntent().getStringExtra(EXTRA_TITLENAME);// 标题栏名称
        recMsg = (RecMessageItem) getIntent().getSerializableExtra("RecMessageItem");
        isPush = getIntent().getBooleanExtra("push", false);

        group = (Group) getIntent().getSerializableExtra("Group");
        buluoNetworkId = getIntent().getStringExtra("buluoNetworkId");
        merge = getIntent().getBooleanExtra("merge", false);

        // Light-app rule: with a message, only a non-empty "lightAppId" in its paramJson counts,
        // and malformed JSON leaves false. With only a group, any group that is not a public
        // account counts. With neither, the page counts unless merge is true. For example, no
        // message, no group and merge=true gives false.
        boolean isLightApp = false;
        if (recMsg != null) {
            String msgJson = recMsg.paramJson;
            if (!TextUtils.isEmpty(msgJson)) {
                try {
                    JSONObject object = new JSONObject(msgJson);
                    String appid = object.optString("lightAppId");
                    if (!TextUtils.isEmpty(appid)) {
                        isLightApp = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (group != null) {
            if (!group.isPublicAccount()) {
                isLightApp = true;
            }
        } else if (group == null) {
            if (!merge) {
                isLightApp = true;
            }
        }

        // For a non-light page opened from a group, posts a read notice for the public id, or for
        // the first participant's id when publicId is empty. msgId is null when there is no
        // message, and both callbacks ignore the result.
        if (group != null && !isLightApp) {
            String pubId;
            if (!TextUtils.isEmpty(group.publicId)) {
                pubId = group.publicId;
            } else {
                pubId = group.paticipant.get(0).id;
            }
            String msgId = recMsg == null ? null : recMsg.msgId;
            HttpClientKDCommonPostPacket pa = AccountBusinessPacket.pubMsgRead(pubId, msgId);
            HttpManager
                    .getInstance()
                    .getConcurrentEngineManager()
                    .putHttpEngine(pa, mAct, new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                        @Override
                        public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
                        }

                        @Override
                        public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException exception) {
                        }
                    });
        }
        // This overrides the visibility set in initView: the watermark shows only for non-light
        // pages and only while the preference is on.
        if (!isLightApp && AppPrefs.getWebViewWaterMarkVis()) {
            webview_watermarkview.setIsShowWaterMark(true);
        } else {
            webview_watermarkview.setIsShowWaterMark(false);
        }

        // An explicit title wins. Without one, setTitleBarTitle lets the page's own title through.
        if (!StringUtils.isBlank(titleName)) {
            mTitleBar.setTopTitle(titleName);
        }

        //为了解决部落webview
        if (webview instanceof WkWebView && "80009".equals(appId)) {
            OpenUser user = new OpenUser();
            user.setId(Me.get().open_eid + "_" + Me.get().oId);
            user.setNetworkId(buluoNetworkId);
            WebView orgWebView = ((WkWebView) webview).getWebView();
            BuLuo.openCommunity(this, orgWebView, user,
                    new AccessListener() {
                        @Override
                        public void onFailed(com.norlavex.buluosdk.exception.AbsException exception) {

                        }
                    }, new WebViewOperateCallback() {

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                        }

                    });
        } else {
            // url may be "" at this point if neither the extra nor the data URI supplied one.
            webview.loadUrl(url);
            TimeUtils.getcurrentTime("H5开始加载");
        }

    }

    /**
     * The back button stays visible and is only greyed and disabled with no back history; the
     * forward button is removed (GONE) with no forward history. Called after each bottom-bar
     * navigation and again when a page finishes.
     */
    private void setOperationImageStatus() {
        if (webview.canGoBack()) {
            backButton.setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        } else {
            backButton.setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }

        if (webview.canGoForward()) {
            forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the bottom bar and the page listeners. The listener's generic type must match the
     * WebView class in use, so it is chosen by the same isX5WebViewEnable flag that getLayoutId
     * checks.
     */
    private void initViewsEvent() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                    // onPageFinished refreshes the buttons again once the navigation completes.
                    setOperationImageStatus();
                }

            }
        });
        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoForward()) {
                    webview.goForward();
                    setOperationImageStatus();
                }
            }
        });
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                webview.reload();
            }

        });
        if(ShellSPConfigModule.getInstance().isX5WebViewEnable()) {
            webview.setLightAppListener(new LightAppListener<com.tencent.smtt.sdk.WebView>() {
                @Override
                public void  onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                    // A hit-test type of 0 is the platform's unknown type, so type > 0 means the
                    // press landed on a recognised element such as a link or image.
                    com.tencent.smtt.sdk.WebView.HitTestResult hr = view.getHitTestResult();
                    int type = 0;
                    if (hr != null) {
                        type = hr.getType();
                    }

                    if (isUserClicked && type > 0) {
                        // Adds mLastUrl only if it differs from the newest entry, so the list
                        // holds no consecutive duplicates. For example, [A] with mLastUrl A stays
                        // [A], while mLastUrl B gives [A, B].
                        if (hr != null && mLastUrl != null && (historyUrls.isEmpty() || (!historyUrls.isEmpty() && !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl)))) {
                            historyUrls.add(mLastUrl);
                        }
                        // Cleared once used, so later navigations that did not follow a long press
                        // are not recorded.
                        isUserClicked = false;
                    }
                }

                // Saves the finished URL for the next recorded navigation and syncs the back and
                // forward buttons.
                public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                    setOperationImageStatus();
                    mLastUrl = url;
                }

            });

        } else {
            // Same logic as the branch above, for the platform android.webkit.WebView.
            webview.setLightAppListener(new LightAppListener<WebView>() {
                @Override
                public void  onPageStarted(WebView view, String url, Bitmap favicon) {
                    WebView.HitTestResult hr = view.getHitTestResult();
                    int type = 0;
                    if (hr != null) {
                        type = hr.getType();
                    }

                    if (isUserClicked && type > 0) {
                        if (hr != null && mLastUrl != null && (historyUrls.isEmpty() || (!historyUrls.isEmpty() && !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl)))) {
                            historyUrls.add(mLastUrl);
                        }
                        isUserClicked = false;
                    }
                }

                public void onPageFinished(WebView view, String url) {
                    setOperationImageStatus();
                    mLastUrl = url;
                }

            });

        }

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the default long-click handling in place; this listener
                // only sets the flag.
                isUserClicked = true;
                return false;
            }
        });
    }

    /**
     * Finds the views used elsewhere and sets up the watermark with the stored phone number and
     * the app name. The visibility set here is provisional, because onCreate resets it from the
     * light-app rule.
     */
    private void initView() {
        layout_webview = (LinearLayout) findViewById(R.id.layout_webview);
        backButton = (ImageView) findViewById(R.id.bottom_back_imageview);
        forwardButton = (ImageView) findViewById(R.id.bottom_ahead_imageview);
        refreshButton = (ImageView) findViewById(R.id.bottom_refresh_imageview);
        loadingProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webview_watermarkview = (WaterMarkLayout) findViewById(R.id.webview_watermarkview);
        webview_watermarkview.setWaterMarkUserName(UserPrefs.getPhoneNumber());
        webview_watermarkview.setIsShowWaterMark(AppPrefs.getWebViewWaterMarkVis());
        webview_watermarkview.setWaterMarkCompanyName(getResources().getString(com.melvenix.lib.R.string.app_name));
    }

    /**
     * Runs on every resume and can only hide the share button. For groupType 3 to 8 it is removed
     * when the first participant's share is 1. Outside that range it is removed when
     * isMessageCanTrans is "1" or there is no group, and made INVISIBLE (keeping its space) when
     * the first participant cannot share. For example, groupType 5 with share 0 and isCanShare
     * true leaves it visible.
     */
    private void initTitleMenuByGroup(Group g) {
        if (group != null && (group.groupType >= 3 && group.groupType <= 8)) {
            List<PersonDetail> data = group.paticipant;
            if (data != null && data.size() > 0) {
                PersonDetail p = data.get(0);
                if (p.share == 1) {
                    mTitleBar.setRightBtnStatus(View.GONE);
                    return;
                }
            }
        } else if ("1".equals(ShellSPConfigModule.getInstance().isMessageCanTrans())) {
            mTitleBar.setRightBtnStatus(View.GONE);
            return;
        }

        if (g != null) {
            List<PersonDetail> paticipant = g.paticipant;
            if (paticipant != null && !paticipant.isEmpty()) {
                PersonDetail person = paticipant.get(0);

                if (person != null && !person.isCanShare()) {
                    mTitleBar.setRightBtnStatus(View.INVISIBLE);
                }
            }
        } else {
            mTitleBar.setRightBtnStatus(View.GONE);
        }
    }

    protected void onResume() {
        super.onResume();
        // Re-applied on each resume, so it takes effect again after returning from another screen.
        initTitleMenuByGroup(group);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //为了解决部落webview
        if (webview instanceof WkWebView && "80009".equals(appId)) {
            BuLuo.userLogout(this);
        }

        unregisterReceiver(myBroadcastReceiver);
        mActivityState = "invalid";
        InvitedParamUtil.get().setUserByToken(null);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "light_app_share" is handled. The isFinishing check keeps the JS callback and
            // finish from running twice if the broadcast arrives while the activity is already
            // closing.
            if (intent.getAction().equals("light_app_share")) {
                if (!isFinishing()) {
                    if (iJs != null) {
                        iJs.callBack(null);
                    }
                    finish();
                }
            }
        }
    };

    /**
     * Every exit path goes through here, so each close uses the slide-left/slide-right transition.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    // 分享
    private DialogBottom mShareMenuDialog = null;
    private MsgShareDialog shareDialog = null;
    private ShareOtherDialog mShareOtherDialog = null;

    /**
     * Adds the label of resource_id to items when the share rules allow it. checkType true is used
     * for relay and share-to-status; false is for external sharing. For groupType 3 to 8 the first
     * participant's flags decide. Otherwise isMessageCanTrans decides: "0" or "2" for checkType
     * true, anything but "1" for false. Without a group nothing is added outside the 3 to 8
     * branch.
     */
    public void chekItemShowOrNot(List<String> items, int resource_id, boolean checkType) {
        if (group != null && (group.groupType >= 3 && group.groupType <= 8)) {
            if (checkType) {
                // 转发
                List<PersonDetail> data = group.paticipant;
                if (data != null && data.size() > 0) {
                    PersonDetail p = data.get(0);
                    boolean isGroup = p.isCanShareInside();
                    if (isGroup) {
                        items.add(getResources().getString(resource_id));
                    }
                }
            } else {
                // 浏览器打开，分享到其他应用
                List<PersonDetail> data = group.paticipant;
                if (data != null && data.size() > 0) {
                    PersonDetail p = data.get(0);
                    boolean isDefault = p.isCanShareInside();
                    boolean isGroup = p.isCanShareOutside();
                    if (isDefault || isGroup) {
                        items.add(getResources().getString(resource_id));
                    }
                }
            }
        } else if (checkType) {// 分享和转发时，需要点击消息的群或人不为空
            if (("0".equals(ShellSPConfigModule.getInstance().isMessageCanTrans()) || "2".equals(ShellSPConfigModule.getInstance().isMessageCanTrans()))
                    && group != null) {
                items.add(getResources().getString(resource_id));
            }
        } else {
            if (!"1".equals(ShellSPConfigModule.getInstance().isMessageCanTrans()) && group != null) {
                items.add(getResources().getString(resource_id));
            }
        }
    }

    /**
     * The dialog is created once and reused. Items are added in a fixed order: relay, share to
     * status, share to other apps, open in browser, and cancel last. A click is matched by label
     * text, so the labels must differ from one another. Cancel matches no branch and does nothing
     * here.
     */
    private void showShareMenuDialog(final RecMessageItem recMsg) {
        if (mShareMenuDialog == null) {
            mShareMenuDialog = new DialogBottom(this);
        }
        final List<String> items = new ArrayList<String>();
        // 转发到圈子
        if (this.recMsg != null && recMsg.ifCanRelay() && recMsg.msgType != REQ_IAPPREVISION)
            chekItemShowOrNot(items, R.string.LONGCLICK_MENU_RELAY, true);
        // 允许分享
        if (ShellSPConfigModule.getInstance().getPartnerType() != 1)
            chekItemShowOrNot(items, R.string.LONGCLICK_MENU_SHARETOSTATUS, true);
        // Share to other apps: for groupType 3 to 8 the participant's outside flag decides;
        // otherwise a group plus isMessageCanTrans "0" or "3" is required.
        if (group != null && (group.groupType >= 3 && group.groupType <= 8)) {
            List<PersonDetail> data = group.paticipant;
            if (data != null && data.size() > 0) {
                PersonDetail p = data.get(0);
                if (p.isCanShareOutside())
                    items.add(getResources().getString(R.string.LONGCLICK_MENU_SHARETOOTHER));
            }
        } else {
            if (("0".equals(ShellSPConfigModule.getInstance().isMessageCanTrans()) || "3".equals(ShellSPConfigModule.getInstance().isMessageCanTrans()))
                    && group != null) {
                items.add(getResources().getString(R.string.LONGCLICK_MENU_SHARETOOTHER));
            }
        }
        // 用浏览器打开
        if (group != null && group.groupType >= 3 && group.groupType <= 8) {
            List<PersonDetail> data = group.paticipant;
            if (data != null && data.size() > 0) {
                PersonDetail p = data.get(0);
                if (p.isCanShareOutside())
                    items.add(getResources().getString(R.string.LONGCLICK_MENU_OUTBROSWER));
            }
        } else {
            if (("0".equals(ShellSPConfigModule.getInstance().isMessageCanTrans()) || "2".equals(ShellSPConfigModule.getInstance().isMessageCanTrans()))
                    && group != null) {
                items.add(getResources().getString(R.string.LONGCLICK_MENU_OUTBROSWER));
            }
        }
        items.add(getResources().getString(R.string.LONGCLICK_MENU_CANCEL));
        // 设置界面
        mShareMenuDialog.initItems(items, new DialogBottom.DialogBottomItemListener() {
            // 设置项的点击listener
            @Override
            public void onItemClick(int position) {
                // Acts only while the title bar's right button is visible, or when there is no
                // title bar, so hiding that button in initTitleMenuByGroup also blocks these
                // actions.
                if (mTitleBar == null || mTitleBar.getTopRightBtn().getVisibility() == View.VISIBLE) {
                    String clickStr = items.get(position);
                    if (getResources().getString(R.string.LONGCLICK_MENU_SHARETOSTATUS).equals(clickStr)) {
                        shareToStatus(recMsg);
                    } else if (getResources().getString(R.string.LONGCLICK_MENU_SHARETOOTHER).equals(clickStr)) {
                        showShareOtherDialog(recMsg, group);
                    } else if (getResources().getString(R.string.LONGCLICK_MENU_OUTBROSWER).equals(clickStr)) {
                        // Opens url in an external app with ACTION_VIEW. Any exception, such as no
                        // app able to handle it, shows the install-browser toast.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showMessage(NewsWebViewActivity.this, getResources().getString(R.string.install_browser));
                        }
                    } else if (getResources().getString(R.string.LONGCLICK_MENU_RELAY).equals(clickStr)) {
                        ActivityIntentTools.gotoPersonContactsSelectAndShare(NewsWebViewActivity.this, recMsg, group);
                    }
                }
            }
        });
    }

    /**
     * Used when there is no message: it shares the page title and url as news. The dialog is
     * reused, but its listener is replaced on every call, and OK sends the news through
     * StatusUtil.
     */
    private void shareToStatus() {
        if (shareDialog == null) {
            shareDialog = new MsgShareDialog(this);
        }
        shareDialog.setShareDialogListener(new ShareDialogListener() {
            @Override
            public void onOkClick() {
                StatusUtil.sendNewsToStatus(NewsWebViewActivity.this, titleName, url);
            }

            @Override
            public void onDismissListener() {
            }

            @Override
            public void onCancelClick() {
            }
        });
        shareDialog.initShareNews(titleName, url);
        shareDialog.show();
    }

    /**
     * 分享到圈子
     */
    private void shareToStatus(RecMessageItem recMsg) {
        // With a message, the whole item is passed on under the key "recMsg" instead of the title
        // and url.
        if (recMsg == null) {
            shareToStatus();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recMsg", recMsg);
            ActivityIntentTools.gotoStatusNewActThenStatus(this, bundle);
        }
    }

    /**
     * 分享到其他应用<非点击消息操作>
     */
    private void showShareOtherDialog() {
        // Builds the share content from the page itself: the title serves as both title and text,
        // the link is url, and the icon is a fixed address. SMS sharing is hidden.
        if (mShareOtherDialog == null) {
            mShareOtherDialog = new ShareOtherDialog(this);
            mShareOtherDialog.setHideSMS(true);
        }
        MediaMessage media = new MediaMessage();
        media.shareIconUrl = "http://share.example/images/app/icon.png";
        media.shareTitle = titleName;
        media.shareContent = titleName;
        media.shareUrl = url;
        mShareOtherDialog.initShareDetails(media);
    }

    /**
     * 分享到其他应用
     */
    private void showShareOtherDialog(final RecMessageItem recMsg, final Group group) {
        if (recMsg == null) {
            showShareOtherDialog();
        } else {
            if (mShareOtherDialog == null) {
                mShareOtherDialog = new ShareOtherDialog(this);
                mShareOtherDialog.setHideSMS(true);
            }
            // If no media can be built from the message, the dialog keeps whatever content it had.
            MediaMessage media = MediaMessage.getMediaMsgFromRecMsg(recMsg, group);
            if (media != null) {
                mShareOtherDialog.initShareDetails(media);
            }
        }
    }

    /**
     * Defaults to opaque white 0xFFFFFFFF. A "titleBgcolor" extra such as "#FF0000" parses to
     * 0xFFFF0000, and any parse error keeps white. Callers treat white, including an explicit
     * "#FFFFFF", as the default style.
     */
    protected int getTitleBgColor() {
        int titleBgColorARGB = 0xFFFFFFFF;
        String titleBgcolor = getIntent().getStringExtra("titleBgcolor");
        try {
            if (!StringUtils.isStickBlank(titleBgcolor)) {
                titleBgColorARGB = Color.parseColor(titleBgcolor);
            }
        } catch (Exception e) {
        }

        return titleBgColorARGB;
    }

    /**
     * A non-white background gets the light back icon, the "more1" icon and the white close icon;
     * white gets the dark variants.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (getTitleBgColor() != 0xFFFFFFFF) {
            mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_light, "");
            mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_more1);

        } else {
            mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
            mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_more);

        }
        Drawable drawable = getResources().getDrawable(
                getTitleBgColor() == 0xFFFFFFFF ? R.drawable.selector_nav_btn_close
                        : R.drawable.selector_nav_btn_close_white);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleBar.getBtn_close().setCompoundDrawables(drawable, null, null, null);

        mTitleBar.getBtn_close().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For push launches the home screen is opened before this one closes, so the user
                // lands there.
                if(isPush){
                    Intent intent = new Intent(NewsWebViewActivity.this,HomeMainFragmentActivity.class);
                    startActivityForResult(intent,1);
                }
                NewsWebViewActivity.this.finish();
            }
        });

        mTitleBar.setTopLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity closes only when onBackPress() returns false.
                if (!onBackPress()) {
                    if(isPush){
                        Intent intent = new Intent(NewsWebViewActivity.this,HomeMainFragmentActivity.class);
                        startActivityForResult(intent,1);
                    }
                    NewsWebViewActivity.this.finish();
                }
            }
        });

        // 右边点击,分享
        mTitleBar.setTopRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenuDialog(recMsg);
            }
        });
    }

    /**
     * With a custom title colour the layout fits the system windows and the status bar takes that
     * colour. Either way, the progress drawable's third layer is replaced by a ClipDrawable of
     * getPrograssBgColor that reveals from the left in proportion to the bar's level.
     */
    protected void initSystemStatusBg() {
        if (getTitleBgColor() != 0xFFFFFFFF) {
            // setFitsSystemWindows exists only from API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                layout_webview.setFitsSystemWindows(true);
            }
            mTitleBar.setTitleBgARGBColorAndStyle(getTitleBgColor(), false, true);
            mTitleBar.setSystemStatusBg(this);
        }
        LayerDrawable layerDrawable = (LayerDrawable) loadingProgressBar.getProgressDrawable();

        layerDrawable.setDrawableByLayerId(layerDrawable.getId(2),
                new ClipDrawable(new ColorDrawable(getPrograssBgColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL));
    }

    /**
     * These return resource ids of views in this screen's layout; getLoadingProgressBar returns an
     * id, not a view.
     */
    public int getWebViewId() {
        return R.id.app_detaill_wv;
    }

    public int getLoadingProgressBar() {
        return R.id.webview_progressbar;
    }

    public String getAppId() {
        return appId;
    }

    public int getRootViewId() {
        return R.id.layout_webview;
    }

    /**
     * Defaults to the guide_fc5 colour resource; a "prograssBarBgColor" extra overrides it, and a
     * parse failure falls back to the default.
     */
    @Override
    public int getPrograssBgColor() {
        int prograssBgColorARGB = getResources().getColor(R.color.guide_fc5);
        String prograssBgColor = getIntent().getStringExtra("prograssBarBgColor");
        try {
            if (!com.melvenix.android.util.StringUtils.isStickBlank(prograssBgColor)) {
                prograssBgColorARGB = Color.parseColor(prograssBgColor);
            }
        } catch (Exception e) {
        }

        return prograssBgColorARGB;
    }

    @Override
    public int getLayoutId() {
        // The X5 layout is used only when the config flag is on and the app is not "80009", so app
        // "80009" always gets the standard layout.
        return (ShellSPConfigModule.getInstance().isX5WebViewEnable() && !"80009".equals(getAppId()))?R.layout.fag_xtshell_app_detail_x5:R.layout.fag_xtshell_app_detail;
    }

    @Override
    public int getBottomOperationLayoutId() {
        return R.id.bottom_operation_layout;
    }

    @Override
    public void setTitleBarTitle(String title) {
        // The page's title is shown only when no explicit EXTRA_TITLENAME was given.
        String titleName = getIntent().getStringExtra(EXTRA_TITLENAME);
        if (com.melvenix.android.util.StringUtils.isBlank(titleName)) {
            mTitleBar.setTopTitle(title);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        ((ProgressBar) findViewById(R.id.webview_progressbar)).setVisibility(View.VISIBLE);
        // Values from 0 to 99 show the bar at that value, e.g. 42 shows 42. A value of 100, or
        // anything outside that range, hides the bar.
        if (newProgress >= 0 && newProgress < 100) {
            ((ProgressBar) findViewById(R.id.webview_progressbar)).setProgress(newProgress);
        } else {
            ((ProgressBar) findViewById(R.id.webview_progressbar)).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For push launches, back opens the home screen and finishes this one, and the key event
        // is still passed to super.
        if(isPush && keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(NewsWebViewActivity.this,HomeMainFragmentActivity.class);
            startActivityForResult(intent,1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
