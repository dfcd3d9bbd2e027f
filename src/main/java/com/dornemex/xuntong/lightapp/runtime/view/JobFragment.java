/*
 * Hosts a light app in the JsFragment web view on a home tab, with a watermark, bottom back,
 * forward and refresh buttons, and a refresh button in the host title bar. onViewCreated sets url
 * to the store list page as a fallback, hides the layout's own title bar, and requests the app URL
 * for the current user and the first configured important app id. When the reply arrives, a
 * non-blank URL replaces the fallback and handleBusiness runs, so loading always waits for that
 * reply. The layout is the X5 one when the X5 web view is enabled and the intent's app id is not
 * "80009"; onCreateView and getLayoutId apply this same rule.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;

public class JobFragment extends JsFragment {

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private TitleBar mTitleBar;
    private WaterMarkLayout webview_watermarkview;

    @Override
    public void onShowInParentActivity(Activity parent) {
        TrackUtil.traceEvent(parent, "bottombar_app");
        // The parent must be a HomeMainFragmentActivity, or the cast throws.
        HomeMainFragmentActivity homeMainActivity = (HomeMainFragmentActivity) parent;
        mTitleBar = homeMainActivity.getTitleBar();
        // The host title bar is shared, so this tab installs its own icon and reload listener each
        // time it is shown.
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_job_refresh);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebview().reload();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String appId = getActivity().getIntent().getStringExtra("appId");
        int layoutId;
        // Must match getLayoutId so the inflated layout and the reported layout agree.
        if(ShellSPConfigModule.getInstance().isX5WebViewEnable() && !"80009".equals(appId)){
            layoutId = R.layout.fag_xtshell_app_detail_x5;
        }else{
            layoutId = R.layout.fag_xtshell_app_detail;
        }
        return inflater.inflate(layoutId, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //水印
        webview_watermarkview = (WaterMarkLayout) getActivity().findViewById(R.id.webview_watermarkview);
        webview_watermarkview.setWaterMarkUserName(UserPrefs.getPhoneNumber());
		webview_watermarkview.setIsShowWaterMark(AppPrefs.getWebViewWaterMarkVis());
        webview_watermarkview.setWaterMarkCompanyName(getResources().getString(com.melvenix.lib.R.string.app_name));

        // Fallback page, used when the URL request returns a blank URL.
        url=ShellSPConfigModule.getInstance().getAppStoreUrl()+"/lightapp-store/AppList";
        backButton = (ImageView)view.findViewById(R.id.bottom_back_imageview);
        forwardButton = (ImageView)view.findViewById(R.id.bottom_ahead_imageview);
        refreshButton = (ImageView)view.findViewById(R.id.bottom_refresh_imageview);
        // The layout's own title bar is hidden; the host TitleBar set in onShowInParentActivity is
        // used instead.
        view.findViewById(R.id.titlebar).setVisibility(View.GONE);
        // Needs the three buttons looked up above; it also uses webview from JsFragment.
        initViewsEvent();
        // handleBusiness is not called here; it runs from the request callback, after url may have
        // been replaced.
        getLightAppTicketAndJump(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //设置前进与后退的可点击状态以及相应的图标
    private void setOperationImageStatus() {
        // With no back history the button shows the disabled icon and ignores clicks.
        if(getWebview().canGoBack()) {
            backButton.setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        }else{
            backButton.setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }
        // The forward button is hidden, not disabled, when there is nothing to go forward to.
        if(getWebview().canGoForward()){
            forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        }else{
            forwardButton.setVisibility(View.GONE);
        }
    }

    public void initViewsEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWebview().canGoBack()) {
                    getWebview().goBack();
                    // Updates the button states right after the navigation call.
                    setOperationImageStatus();
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWebview().canGoForward()) {
                    getWebview().goForward();
                    setOperationImageStatus();
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebview().reload();
            }
        });
        // Returns false so touches still reach the web view; the listener records nothing.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


    }

    public void getLightAppTicketAndJump(Activity that){
        LightAppURLRequest req = new LightAppURLRequest();
        // The request is made for the current user's open_eid.
        req.setMid(Me.get().open_eid);
        // Only the first entry of the comma-separated important app id setting is used: with "a,b"
        // the app id is "a".
        req.setAppid(ShellSPConfigModule.getInstance().getImportantAppID().split(",")[0]);
        NetInterface.doHttpRemote(that, req, new LightAppURLResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // The reply is cast to the LightAppURLResponse passed in as the response object.
                LightAppURLResponse resp = (LightAppURLResponse)r;
                String lightAppUrl = resp.getLightAppURL();
                // A blank URL keeps the store list fallback set in onViewCreated; handleBusiness
                // runs either way.
                if (!StringUtils.isBlank(lightAppUrl)) {
                    url = lightAppUrl;
                }
                handleBusiness();
            }
        });
    }

    @Override
    public int getWebViewId(){
        return R.id.app_detaill_wv;
    }


    @Override
    public int getLoadingProgressBar() {
        return R.id.webview_progressbar;
    }

    @Override
    public String getAppId() {
        // Empty app id for this tab.
        return "";
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_webview;
    }

    @Override
    public int getPrograssBgColor() {
        // Uses guide_fc5 by default; a non-blank "prograssBarBgColor" extra such as "#FF0000"
        // overrides it, and a string that fails to parse keeps the default.
        int prograssBgColorARGB = getResources().getColor(
                R.color.guide_fc5);
        String prograssBgColor = getActivity().getIntent().getStringExtra("prograssBarBgColor");
        try {
            if (!StringUtils.isStickBlank(prograssBgColor)) {
                prograssBgColorARGB = Color.parseColor(prograssBgColor);
            }
        } catch (Exception e) {
        }
        return prograssBgColorARGB;
    }

    @Override
    public int getBottomOperationLayoutId() {
        return R.id.bottom_operation_layout;
    }

    @Override
    public void setTitleBarTitle(String title) {
        // A non-blank "titleName" extra blocks page titles from replacing the title bar text; this
        // needs mTitleBar, which onShowInParentActivity sets.
        String titleName = getActivity().getIntent().getStringExtra("titleName");
        if (StringUtils.isBlank(titleName)) {
            mTitleBar.setTopTitle(title);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        ((ProgressBar)getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.VISIBLE);
        // Values 0 to 99 show the bar at that progress; 100 or anything outside that range, such
        // as -1, hides it.
        if (newProgress >= 0 && newProgress < 100) {
            ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setProgress(newProgress);
        } else {
            ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        int layoutId;
        String appId = getActivity().getIntent().getStringExtra("appId");
        // Same rule as onCreateView; the two must change together.
        if(ShellSPConfigModule.getInstance().isX5WebViewEnable()&& !"80009".equals(appId)){
            layoutId = R.layout.fag_xtshell_app_detail_x5;
        }else{
            layoutId = R.layout.fag_xtshell_app_detail;
        }
        return layoutId;
    }

    @Override
    public TitleBar getIJsTitleBar() {
        // Null until onShowInParentActivity has run.
        return mTitleBar;
    }
}
