/*
 * Drives the home discovery page: a news banner carousel, a grid of shortcut apps, a
 * schedule-count icon in the host title bar, and one tab per source system with pending-item
 * counts. Each loader sends its network work through TaskManager.runInSerialTaskManager: run does
 * the blocking call and fills a field or list, and success then pushes that result into views.
 * initData starts the banner, app and schedule loads, while parsingBody gets an access token,
 * fetches the pending statistics and rebuilds the tab pager. Shared fields such as RchengSum,
 * accesstoken, UndoSum and sortedAppTypes carry results from the run step to the success step and
 * to later tab refreshes.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.dao.AppCanWidgetDaoHelper;
import com.melvenix.android.dao.BannerData;
import com.melvenix.android.dao.BannerDataHelper;
import com.melvenix.android.dao.HomeCalendarDao;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.TaskCategory;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.AppFSPagerAdapter;
import com.melvenix.android.ui.adapter.HomeAppAdapter;
import com.melvenix.android.ui.adapter.MyTouchLVapadter;
import com.melvenix.android.ui.bannerviewpager.CycleViewPager;
import com.melvenix.android.ui.model.SortedTypeApps;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.ui.view.MyGridView;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.HttpHelper;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.SharedPrefsHelper;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.TimeUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.AppQueryUserListRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListResponse;
import com.dornemex.eas.eclite.message.BannerDataRequest;
import com.dornemex.eas.eclite.message.BannerDataResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页发现界面
 **/
public class HomePageFragment1 extends KDBaseFragment {
    private static final String TAG = "HomePagePragment";
    /**
     * Media type for both POST bodies sent with OkHttp: the empty body in getAccesstoken and the
     * JSON body in getTodoTitle.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Token endpoint that getAccesstoken posts to with an empty body; its query string carries the
     * grant parameters, and the reply's access_token field is kept in accesstoken.
     */
    final String path = "http://message.example/api/oauth/token?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password&username=YOUR_USERNAME&password=YOUR_PASSWORD";
    /**
     * Statistics endpoint that getTodoTitle posts to with the bearer token; its rows become the
     * tabs.
     */
    final String title_path = "http://message.example/api/api/msg/report/getTodoStatistics";
    public static final String todoUrl = "http://message-dev.example/api";
    public static final String todoUrl1 = "http://message.example/api";
    public int requestToken = 1;
    public int requestTodo = 1;
    private TabLayout mTabLayout;
    protected ViewPager mViewPager;
    private MyGridView mGvApp;
    private HomeAppAdapter adapter;
    private ProgressBar progress_bar;
    private SwipeRefreshLayout srl;
    private NestedScrollView nested_scrollview;
    private View view;
    private AppBarLayout mAppBarLayout;

    private MyTouchLVapadter myTouchLVapadter;
    /**
     * Number of schedule entries found by the last initCalendar run; above zero the title bar
     * shows btn_rcheng_icon1, otherwise btn_rcheng_icon.
     */
    private int RchengSum;
    private CycleViewPager cycleViewPager;
    /**
     * Tab model for the pager, in the same order as the tabs: notifyTabLayoutItem reads entry i
     * for tab i, so it must be refilled before the adapter is notified.
     */
    private List<SortedTypeApps.RowsBean> sortedAppTypes = new ArrayList<>();
    private List<SortedTypeApps.RowsBean> sortedAppTypes1 = new ArrayList<>();
    public static final int SHOW_TYPE_MAIN = 0;
    /**
     * Set only through newInstance; SHOW_TYPE_MAIN is the default when the fragment is built
     * directly.
     */
    public int showType = SHOW_TYPE_MAIN;
    private AppFSPagerAdapter appFSPagerAdapter;
    private BannerDataHelper bannerDataHelper = new BannerDataHelper("");
    /**
     * Display list for the grid, rebuilt from homePortalModels2 each time by getHomePortalFromDb;
     * it always ends with the add-app tile.
     */
    private List<PortalModel> homePortalModels = new ArrayList<>();//首页显示的应用
    /**
     * Home apps returned by the last successful query, filled in the run step of getHomeAppDatas
     * and read in its success step.
     */
    private List<PortalModel> homePortalModels2 = new ArrayList<>();
    private String userId = "XT-10001";
    private AppCanWidgetDaoHelper widgetDaoHelper = new AppCanWidgetDaoHelper();
    private ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();
    private String mCalendarData;//日程数据
    private List<RecMessageItem> recMessageItemList;
    private int loadSize = 0;
    private List<BannerData.DataBean> databeanlist;
    private TitleBar mTitleBar;
    private TaskCategory taskCategory = TaskCategory.TASKDAIBAN;
    /**
     * Written by getAccesstoken and read right after by getTodoTitle for the Authorization header
     * and for each AppFragment, so the token call must finish first.
     */
    private String accesstoken;
    private int RetryCount = 0;
    /**
     * Running total of pending items across tabs; notifyTabLayoutItem resets it to zero and adds
     * up each tab's count.
     */
    private int UndoSum = 0;
    private boolean direction = true;
    private static final int MAX_RETRY_COUNT = 5;//失败重试次数
    private static final int MAX_HOME_APP_COUNT = 4;//首页应用显示最大个数
    private boolean hasAdd;
    private boolean IF_HIDE_DISCOVER = false;//是否隐藏发现
    private LoadingFooter mLoadingFooter;
    private List<BannerData.DataBean> localdatabeanlist;
    private SharedPrefsHelper sharedPrefsHelper;
    private String groupId;
    private boolean mReceiverTag = false;
    /**
     * Last page selected in the ViewPager; notifyTabLayoutItem selects it again after a refresh if
     * that index still exists.
     */
    private int tabSelect = 0;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(RchengSum > 0){
                mTitleBar.setPopUpBtnIcon(R.drawable.btn_rcheng_icon1);
            }else{
                mTitleBar.setPopUpBtnIcon(R.drawable.btn_rcheng_icon);
            }
            parsingBody();
        }
    }

    /**
     * Factory that stores the show type on a new instance; nothing else is passed to the fragment.
     */
    public static HomePageFragment1 newInstance(int type) {
        HomePageFragment1 fragment = new HomePageFragment1();
        fragment.showType = type;
        return fragment;
    }

    @Override
    public void onShowInParentActivity(Activity activity) {
        TrackUtil.traceEvent(activity,"bottombar_discover");
        HomeMainFragmentActivity activity1 = (HomeMainFragmentActivity) activity;
        mTitleBar = activity1.getTitleBar();
        mTitleBar.setTopCenterStatus(View.GONE);
        mTitleBar.setIconDownListStatus(View.GONE);
        mTitleBar = activity1.getTitleBar();
        mTitleBar.setPopUpBtnStatus(View.VISIBLE);
        if(RchengSum > 0){
            mTitleBar.setPopUpBtnIcon(R.drawable.btn_rcheng_icon1);
        }else{
            mTitleBar.setPopUpBtnIcon(R.drawable.btn_rcheng_icon);
        }
            mTitleBar.setTopPopClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url;
                    // The schedule host depends on whether the current user's company name
                    // contains a fixed text; the same test picks the host for the count request in
                    // initCalendar.
                    if(Me.get().open_companyName.contains("示例集团")){
                         url = "http://schedule.example:9088";
                    }else{
                         url = "http://10.72.2.87:9088";
                    }
                    LightAppJump.gotoNewsWebViewActivity(mActivity,url,"日程","日程");
            }
            });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onShowRepeat(Activity activity) {
        super.onShowRepeat(activity);
    }



    @Override
    @RequiresApi(api = 23)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: sharedPrefsHelper and IF_HIDE_DISCOVER must be set and the views
        // found before initData runs, because initData reads both and the loaders later fill these
        // views.
        View convertView = inflater.inflate(R.layout.fag_homepage2, container, false);
        sharedPrefsHelper = new SharedPrefsHelper("home_groupid");
        // Partner type 1 hides the discovery content, and then initData loads nothing.
        IF_HIDE_DISCOVER = ShellSPConfigModule.getInstance().getPartnerType() == 1;
        recMessageItemList = new ArrayList<>();
        localdatabeanlist = new ArrayList<>();
        mLoadingFooter = new LoadingFooter(mActivity);
        cycleViewPager = (CycleViewPager) convertView.findViewById(R.id.cycleViewPager);
        mGvApp = (MyGridView) convertView.findViewById(R.id.gv_homepage_main);
        mTabLayout = (TabLayout) convertView.findViewById(R.id.table_home);
        mViewPager = (ViewPager) convertView.findViewById(R.id.vp_home);
        view = convertView.findViewById(R.id.view);
        mAppBarLayout = (AppBarLayout) convertView.findViewById(R.id.appBarLayout_home);
        nested_scrollview = (NestedScrollView) convertView.findViewById(R.id.nested_scrollview);
        progress_bar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
        myTouchLVapadter = new MyTouchLVapadter(mActivity);
        adapter = new HomeAppAdapter(mActivity);
        mGvApp.setAdapter(adapter);
        // Listeners go on before the first load, so the tab coloring and tabSelect tracking
        // already apply when the tabs are first built.
        initListener();
        initData();
        return convertView;
    }

    private void upLoadApp() {
        // The home-app query is started only when a network connection is present; otherwise the
        // grid keeps whatever it already shows.
        if (NetworkUtils.isNetConnect(mActivity)) {
            getHomeAppDatas();
        }
    }

    private void initBannerData() {
        // The banner request is skipped when offline; fileId "0" and page 0 are the values passed
        // in.
        if (NetworkUtils.isNetConnect(mActivity)) {
            getBannerData("0", 0);
        }
    }

    public void setLocaldatabeanlist() {
        // Fills the banner list from the local store; if the query throws,
        // MelvenixDbBuilder.getDBHelper() is called instead and the list stays empty. The carousel
        // is built only when at least one cached entry exists, since initBanner reads item 0.
        localdatabeanlist.clear();
        try {
            localdatabeanlist.addAll(bannerDataHelper.queryAll());
        } catch (Exception e) {
            MelvenixDbBuilder.getDBHelper();
        }
        if ((localdatabeanlist != null) && (localdatabeanlist.size() > 0)) {
            initBanner(localdatabeanlist);
        }
    }

    @RequiresApi(api = 23)
    private void initListener() {
        // Selecting a tab restyles its custom view through setTabLayoutItem; the page listener
        // below only records the position.
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so that a later rebuild of the tabs can return to this page.
                tabSelect = position;
                KLog.i(TAG, "viewpager----position----" + tabSelect);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void delayinit() {
        mTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                srl.setRefreshing(false);
            }
        }, 1000);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 marks a return from a screen that may change the shortcut apps, so the
        // grid is queried again.
        if (requestCode == 1) {
            KLog.e("melvenix","重新回到页面刷新------快捷应用");
            upLoadApp();
        }
    }
    private void setTabLayoutItem(TabLayout.Tab tab, boolean isSelect) {
        // Tabs without a custom view are skipped; a selected tab gets color bg2 and a visible
        // underline, others get color46 and an invisible underline that still takes its space.
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.apptab_text);
                View v_underline = view.findViewById(R.id.v_underline);
                textView.setTextColor(isSelect ? getResources().getColor(R.color.bg2) : getResources().getColor(R.color.color46));
                v_underline.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void getHomeAppDatas() {
        // Queries the user's app list in run and rebuilds the grid in success; on failure nothing
        // changes, so the grid keeps its previous content.
        TaskManager.runInSerialTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void success(Object data) {
                TimeUtils.getcurrentTime("快捷应用请求结束");
                getHomePortalFromDb();
            }

            @Override
            public void run(Object data) throws AbsException {
                AppQueryUserListRequest appQueryUserListRequest = new AppQueryUserListRequest();
                // The request is sent with the home-app flag set to "88"; only the response models
                // whose getHomeApp() equals 1 are kept below.
                appQueryUserListRequest.setHomeApp("88");
                AppQueryUserListResponse appQueryUserListResponse = new AppQueryUserListResponse();
                HttpRemoter.doRemote(appQueryUserListRequest, appQueryUserListResponse);
                if (appQueryUserListResponse.isOk()) {
                      List<PortalModel> listPortalModel = appQueryUserListResponse.getPortalModels();
                      List<PortalModel> s = new ArrayList<>();
                      // Keeps the server's order, so the first four kept apps are the ones
                      // getHomePortalFromDb can show.
                      for (int i = 0; i < listPortalModel.size(); i++) {
                          if(listPortalModel.get(i).getHomeApp() == 1){
                              s.add(listPortalModel.get(i));
                          }
                      }
                    // Replaced only when the response is OK, so a failed query leaves the last
                    // good list in place.
                    homePortalModels2.clear();
                    homePortalModels2.addAll(s);
                }
            }

            @Override
            public void fail(Object data, AbsException exception) {
            }
        });
    }

    /**
     * Builds the grid's list from homePortalModels2: at most MAX_HOME_APP_COUNT apps, then an
     * add-app tile whose name and drawable come from resources, and hands it to the adapter.
     */
    public void getHomePortalFromDb() {
        homePortalModels.clear();
        // Example: 3 apps give 3 tiles plus the add tile; 7 apps give the first 4 plus the add
        // tile, so the grid never has more than 5 tiles.
        if (homePortalModels2.size() <= MAX_HOME_APP_COUNT) {
            PortalModel model = new PortalModel();
            model.setAppName(AndroidUtils.appCtx().getString(R.string.add_app));
            model.setDefaultDrawableId(String.valueOf(R.drawable.app_img_tianjia_normal));
            homePortalModels.addAll(homePortalModels2);
            homePortalModels.add(model);
            adapter.setData(homePortalModels);
        } else {
            PortalModel model = new PortalModel();
            model.setAppName(AndroidUtils.appCtx().getString(R.string.add_app));
            model.setDefaultDrawableId(String.valueOf(R.drawable.app_img_tianjia_normal));
            // subList(0, 4) is valid here because this branch runs only when more than four apps
            // are present.
            homePortalModels.addAll(homePortalModels2.subList(0, MAX_HOME_APP_COUNT));
            homePortalModels.add(model);
            adapter.setData(homePortalModels);
        }
    }

    /**
     * Runs from onCreateView and from every onResume; nothing loads when discovery is hidden.
     */
    public void initData() {

        if (!IF_HIDE_DISCOVER) {
            groupId = sharedPrefsHelper.getStringValue("groupid");
            // Stops before any request is started when the host activity is finishing or the
            // fragment is not attached, since the loaders' success steps touch views and
            // mActivity.
            if (ActivityUtils.isActivityFinishing(mActivity) || !isAdded() || isDetached()) {
                return;
            }
            initBannerData();
            upLoadApp();
            initCalendar();
        }
    }

    private void initViewPager() {
        // Creates the pager adapter and links the tabs to the pager, then fills it through
        // notifyDataSetChanged; this must run once before notifyDataSetChanged is called on its
        // own, because that method uses appFSPagerAdapter.
        appFSPagerAdapter = new AppFSPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager.setAdapter(appFSPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // With no statistic rows the nested scroll view is shown and the tabs and pager are
        // hidden; otherwise the adapter gets the new fragments, the tabs are restyled, and the
        // visibility is reversed.
        if (sortedAppTypes.size() <= 0) {
            appFSPagerAdapter.notifyDataSetChanged();
            nested_scrollview.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        } else {
            appFSPagerAdapter.setNewFragments(sortedAppTypes);
            appFSPagerAdapter.notifyDataSetChanged();
            notifyTabLayoutItem();
            nested_scrollview.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    private void notifyTabLayoutItem() {

        // Walks every tab, labels it from the matching sortedAppTypes entry, sets its badge and
        // underline, and keeps the pending total current in RuntimeConfig through setUndoSumCont
        // after each counted tab.
        UndoSum = 0;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.apptab_text);
                    TextView tv_todo_number = (TextView) view.findViewById(R.id.tv_todo_number);
                    View v_underline = view.findViewById(R.id.v_underline);
                    // Tab i reads sortedAppTypes entry i, so the tab count must not be larger than
                    // that list.
                    textView.setText(sortedAppTypes.get(i).getSysName());
                    textView.setTextColor(tab.isSelected() ? getResources().getColor(R.color.bg2) : getResources().getColor(R.color.color46));
                    if (sortedAppTypes.get(i).getCount() > 0) {
                        UndoSum += sortedAppTypes.get(i).getCount();
                        setUndoSumCont(UndoSum);
                        tv_todo_number.setVisibility(View.VISIBLE);
                        // Badge example: a count of 42 shows "42", while counts of 99 or more show
                        // "99+"; a count of 0 hides the badge.
                        if (sortedAppTypes.get(i).getCount() < 99) {
                            tv_todo_number.setText("" + sortedAppTypes.get(i).getCount());
                        } else {
                            tv_todo_number.setText("99+");
                        }
                    } else {
                        tv_todo_number.setVisibility(View.GONE);
                    }
                    v_underline.setVisibility(tab.isSelected() ? View.VISIBLE : View.INVISIBLE);
                    // Each entry's show flag follows whether its tab is selected now.
                    sortedAppTypes.get(i).setShow(tab.isSelected());
                } else {
                    // A tab still without a custom view gets one from the adapter, and its count
                    // is added to the total; it is styled on the next pass.
                    tab.setCustomView(appFSPagerAdapter.getTabView(i, tab));
                    view = tab.getCustomView();
                    UndoSum += sortedAppTypes.get(i).getCount();
                    setUndoSumCont(UndoSum);
                }
                if (view != null) {
                    // Clicking the custom view selects the tab and collapses the app bar with
                    // animation, so the chosen list takes the screen.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tab.select();
                            mAppBarLayout.setExpanded(false, true);
                        }
                    });
                }


            }
        }
        // Selects the remembered page only while it is still in range; after a refresh with fewer
        // rows the pager keeps its current page.
        if(tabSelect<sortedAppTypes.size()){
            mViewPager.setCurrentItem(tabSelect);
            if(mTabLayout.getTabAt(tabSelect) != null){
                mTabLayout.getTabAt(tabSelect).select();
            }
        };

    }

    private void initCalendar() {
        // Fetches today's schedule for the user and counts the entries in run; success only
        // updates the title-bar icon.
        TaskManager.runInSerialTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void success(Object data) {
                KLog.e("melvenix","----RchengSum---"+RchengSum);
                // the answer may come before the window shows the page (isVisible() is still false
                // then); the icon is set whenever this page is the tab shown
                if (isAdded() && !isHidden()) {
                    if (RchengSum > 0) {
                        mTitleBar.setPopUpBtnIcon(R.drawable.btn_rcheng_icon1);
                    }else{
                        mTitleBar.setPopUpBtnIcon(R.drawable.btn_rcheng_icon);
                    }
                }
            }

            @Override
            public void run(Object data) throws AbsException {
                // Reset first, so a failed or empty fetch leaves the count at zero and not at the
                // old value.
                RchengSum = 0;
                //处理一下请求的参数
                String rchengUrl;
                // The URL ends with the user's oId and the value returned by
                // TimeUtils.getcurrentTime.
                if(Me.get().open_companyName.contains("示例集团")){
                    rchengUrl = "http://schedule.example:8887/Schedule/schedule/findScheduleListApi/"
                            + Me.get().oId + "/"+ TimeUtils.getcurrentTime("日程请求");
                }else{
                    rchengUrl = "http://10.72.2.87:8887/Schedule/schedule/findScheduleListApi/"
                            + Me.get().oId + "/"+ TimeUtils.getcurrentTime("日程请求");
                }
                KLog.e("melvenix", "日程请求的url==" + rchengUrl);
                mCalendarData = new HttpHelper().getHtml(rchengUrl, "utf-8");
                KLog.e("melvenix", "获取日程数量的参数----" + mCalendarData);
                try {
                    if (!StringUtils.isBlank(mCalendarData)) {
                        Gson gson = new Gson();
                        HomeCalendarDao homecal = gson.fromJson(mCalendarData, HomeCalendarDao.class);
                        // The count is the size of the getOnner list in the parsed data; a null or
                        // empty list leaves it at zero.
                        if ((homecal.getData().getOnner() != null) && (homecal.getData().getOnner().size() > 0)) {
                            RchengSum = homecal.getData().getOnner().size();
                        }
                    }
                } catch (Exception e) {
                    // Any parse error, including a reply that is not the expected JSON, also
                    // leaves the count at zero.
                    RchengSum = 0;
                }
            }

            @Override
            public void fail(Object data, AbsException exception) {
            }
        });
    }

    //广告和新闻数据
    private void getBannerData(final String fileId, final int pageIndex) {

        // Fetches banner data in run and builds the carousel in success only when the reply held
        // items; on failure the carousel keeps what it showed.
        TaskManager.runInSerialTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void success(Object data) {
                if ((databeanlist != null) && (databeanlist.size() > 0)) {
                    initBanner(databeanlist);
                }
            }

            @Override
            public void run(Object data) throws AbsException {
                BannerDataRequest request = new BannerDataRequest();
                BannerDataResponse response = new BannerDataResponse();
                HttpRemoter.doRemote(request, response);
                if (response.isOk()) {
                    // Set only on an OK response, so a failed request keeps the previous list and
                    // success shows that list again.
                    databeanlist = response.getBannerdatahelper().getData();
                }
            }

            @Override
            public void fail(Object data, AbsException exception) {
            }
        });
    }

    private void initBanner(final List<BannerData.DataBean> list) {
        // Builds the pages for the cycling pager: a copy of the last item first when there are at
        // least three items, then every item in order, then a copy of the first item. Example:
        // items A, B, C give pages C, A, B, C, A; items A, B give A, B, A.
        List<View> views = new ArrayList<>();
        //把最后一个banner放在第一个
        if (list.size() >= 3) {
            View view3 = View.inflate(mActivity, R.layout.banner_item, null);
            TextView text3 = (TextView) view3.findViewById(R.id.tv_bannertitie);
            ImageView imageView3 = (ImageView) view3.findViewById(R.id.iv_banner);
            if (!StringUtils.isBlank(list.get(list.size() - 1).getIndexUrl())) {
                ImageLoaderUtils.displayImage(mActivity, list.get(list.size() - 1).getIndexUrl(), imageView3, R.drawable.home_banner_back);
            } else {
                ImageLoaderUtils.displayImage(mActivity, list.get(list.size() - 1).getName(), imageView3, R.drawable.home_banner_back);
            }
            String title3 = list.get(list.size() - 1).getTitle();
            // Titles longer than 20 characters are cut: a 25-character title shows its first 20
            // characters followed by "...". A null title would throw here.
            if (title3.length() <= 20) {
                text3.setText(title3);
            } else {
                text3.setText(title3.substring(0, 20) + "...");
            }
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click opens NewsWebViewActivity with the item's URL and a fixed title, and
                    // does nothing when the URL has no text.
                    String url = list.get(list.size() - 1).getUrl();
                    if (StringUtils.hasText(url)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("webviewUrl", url);
                        bundle.putString("titleName", "新闻公告");
                        intent.putExtras(bundle);
                        intent.setClass(mActivity, NewsWebViewActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            });
            views.add(view3);
        }

        //把抓取的数据放在中间
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(mActivity, R.layout.banner_item, null);
            TextView text = (TextView) view.findViewById(R.id.tv_bannertitie);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_banner);
            if (!StringUtils.isBlank(list.get(i).getIndexUrl())) {
                ImageLoaderUtils.displayImage(mActivity, list.get(i).getIndexUrl(), imageView, R.drawable.home_banner_back);
            } else {
                ImageLoaderUtils.displayImage(mActivity, list.get(i).getName(), imageView, R.drawable.home_banner_back);
            }
            String title = list.get(i).getTitle();
            if (title.length() <= 20) {
                text.setText(title);
            } else {
                text.setText(title.substring(0, 20) + "...");
            }

            // The loop index changes on each pass, so it is copied into a variable the click
            // listener can hold for its own page.
            int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = list.get(finalI).getUrl();
                    if (StringUtils.hasText(url)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("webviewUrl", url);
                        bundle.putString("titleName", "新闻公告");
                        intent.putExtras(bundle);
                        intent.setClass(mActivity, NewsWebViewActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            });
            views.add(view);
        }

        //把第一个banner放在最后一个
        View view0 = View.inflate(mActivity, R.layout.banner_item, null);
        TextView text0 = (TextView) view0.findViewById(R.id.tv_bannertitie);
        ImageView imageView0 = (ImageView) view0.findViewById(R.id.iv_banner);
        // Needs at least one item, because item 0 is read with no check; both callers pass only
        // non-empty lists.
        if (!StringUtils.isBlank(list.get(0).getIndexUrl())) {
            ImageLoaderUtils.displayImage(mActivity, list.get(0).getIndexUrl(), imageView0, R.drawable.home_banner_back);
        } else {
            ImageLoaderUtils.displayImage(mActivity, list.get(0).getName(), imageView0, R.drawable.home_banner_back);
        }
        String title0 = list.get(0).getTitle();
        if (title0.length() <= 20) {
            text0.setText(title0);
        } else {
            text0.setText(title0.substring(0, 20) + "...");
        }
        view0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = list.get(0).getUrl();
                if (StringUtils.hasText(url)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("webviewUrl", url);
                    bundle.putString("titleName", "新闻公告");
                    intent.putExtras(bundle);
                    intent.setClass(mActivity, NewsWebViewActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
        views.add(view0);
        // The pages go to the pager with indicator spacing 4; the page listener set here does
        // nothing on state changes.
        cycleViewPager.setIndicatorsSpace(4);
        cycleViewPager.getInnerViewPager().setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Passes the finished page list with both flags true and the value 12000.
        cycleViewPager.setData(views, true, true, 12000);
    }

    /**
     * Handler for delayed work tied to this fragment; messages are ignored once the activity is
     * gone or finishing.
     */
    private Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any runnable still waiting on the handler so it does not run after the fragment is
        // destroyed.
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the tab statistics and then the banner, apps and schedule.
        parsingBody();
        initData();
    }

    /**
     * Stores the pending-item total in RuntimeConfig, where other code can read it;
     * notifyTabLayoutItem calls it with each running total, so for counts 3 and 5 it is called
     * with 3 and then 8.
     */
    public static void setUndoSumCont(int undoSumCont) {
        RuntimeConfig.setUndoSum(undoSumCont);
    }

    /**
     * Keeps tab styling in step with selection; a tab that is tapped again is only logged.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTabLayoutItem(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setTabLayoutItem(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            KLog.e("tab", "tab _   onTabReselected" + tab.getPosition());

        }
    };

    //待办统计请求体
    public String getRequestBody(String Name) throws JSONException {

        // The JSON body holds the current user's name from the shell context as userLdap and the
        // fixed system code "iland" as msgSysCode.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userLdap", shellContext.getCurUserName());
        jsonObject.put("msgSysCode", "iland");
        return jsonObject.toString();
    }

    /**
     * Shows the progress bar, then loads the statistic rows in run and rebuilds the tabs in
     * success; the list is local so each call fills its own copy.
     */
    private void parsingBody() {
        KLog.e("melvenix","----步骤6----");
        progress_bar.setVisibility(View.VISIBLE);
        List<SortedTypeApps.RowsBean> list = new ArrayList<>();
        TaskManager.runInSerialTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void success(Object data) {
                 // The separator view is shown only when at least one row came back.
                 if((list != null) && (list.size() > 0)){
                     view.setVisibility(View.VISIBLE);
                 }else{
                     view.setVisibility(View.INVISIBLE);
                 }
                 // Old entries are cleared and the adapter notified before the new rows go in, so
                 // the pager does not keep pages of systems that are gone.
                 if(sortedAppTypes.size()>0){
                     sortedAppTypes.clear();
                     appFSPagerAdapter.notifyDataSetChanged();
                 }
                 sortedAppTypes.addAll(list);
                 // Before the first success the pager has no adapter, so initViewPager creates it;
                 // after that only the data is refreshed.
                 if(mViewPager.getAdapter() != null){
                     notifyDataSetChanged();
                 }else{
                     initViewPager();
                 }
                 progress_bar.setVisibility(View.GONE);
            }
            @Override
            public void run(Object data) throws AbsException {
                // Blocking network work; any failure inside comes back as an empty list, not as an
                // exception.
                list.addAll(getAccesstoken());
            }
            @Override
            public void fail(Object data, AbsException exception) {
            }
        });
    }
    //获取访问令牌
    public List<SortedTypeApps.RowsBean> getAccesstoken() {
        // Posts to the token endpoint, keeps the access_token from the reply, and then fetches the
        // statistics with it. Any error, such as no network, a reply that is not JSON or a missing
        // access_token, is swallowed and an empty list is returned.
        List<SortedTypeApps.RowsBean> list = new ArrayList<>();
        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(path)
                    .post(RequestBody.create(JSON, ""))
                    .build();
            Call call = httpClient.newCall(request);
            Response response = call.execute();
            String bodyS = response.body().string();
            JSONObject jsonObject2 = new JSONObject(bodyS);
            // The statistics call comes right after the token is stored, because it reads
            // accesstoken.
            accesstoken = jsonObject2.getString("access_token");
            list = getTodoTitle();
        } catch (Exception e) {
        }
        return list;
    }

    //获取统计的数据
    public  List<SortedTypeApps.RowsBean> getTodoTitle() {
        // Posts the user's request body with a bearer token and turns each row with a positive
        // count into a tab entry; an error or a reply whose success flag is not true gives an
        // empty list.
        List<SortedTypeApps.RowsBean> list = new ArrayList<>();
        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(title_path)
                    .header("Content-Type", "application/json")
                    .header("Authorization", "bearer" + " " + accesstoken)
                    .post(RequestBody.create(JSON, getRequestBody(Me.get().name)))
                    .build();
            Call call = httpClient.newCall(request);
            Response response = call.execute();
            String bodyS = response.body().string();
            JSONObject json = new JSONObject(bodyS);
            // optBoolean gives false when the success field is missing, so such replies add no
            // rows.
            if (json.optBoolean("success")) {
                JSONArray rows = json.optJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    // Rows with a count of 0 are left out, so a system with no pending items gets
                    // no tab.
                    if (row.optInt("count") > 0) {
                        SortedTypeApps.RowsBean rowsBean = new SortedTypeApps.RowsBean();
                        rowsBean.setSysCode(row.optString("sysCode"));
                        rowsBean.setSysName(row.optString("sysName"));
                        rowsBean.setCount(row.optInt("count"));
                        rowsBean.setSort(row.optInt("sort"));
                        // Each entry carries its own AppFragment, built from the system name and
                        // code, the current token and the count, which setNewFragments later hands
                        // to the pager.
                        rowsBean.setFragment(AppFragment.newInstance(rowsBean.getSysName(), rowsBean.getSysCode(), accesstoken, rowsBean.getCount()));
                        UndoSum = rowsBean.getCount();
                        list.add(rowsBean);
                    }
                }
            }
        } catch (Exception e) {
            KLog.e("melvenix","解析失败");
        }
        return list;
    }
}
