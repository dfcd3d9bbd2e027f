package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenleMex.checkin.dao.SignRemindNewHelper;
import com.zenleMex.checkin.domain.SignRemindNewInfo;
import com.zenleMex.checkin.receiver.CheckinRemindReceiver;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.StatusCategory;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.domain.Count;
import com.melvenix.android.domain.GridMenuItem;
import com.melvenix.android.domain.Network;
import com.melvenix.android.domain.User;
import com.melvenix.android.domain.Version;
import com.melvenix.android.event.DialogEvent;
import com.melvenix.android.event.UnreadChangedEvent;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.push.PushStatus;
import com.melvenix.android.service.GetUnreadService;
import com.melvenix.android.service.UpdateBarService;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.activity.StatusNewActivity;
import com.melvenix.android.ui.activity.SwitchCompanyActivity;
import com.melvenix.android.ui.adapter.GVMenuAdapter;
import com.melvenix.android.ui.agvoice.AgoraPushManager;
import com.melvenix.android.ui.push.MelvenixPushManager;
import com.melvenix.android.ui.push.NotificationManagerUtil;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.ui.view.DragGridView;
import com.melvenix.android.ui.view.MutilClickGesture;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.unlockgesture.CreateGesturePasswordActivity;
import com.melvenix.android.unlockgesture.ZdLockService;
import com.melvenix.android.update.CheckNewVersion;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.DebugTool;
import com.melvenix.android.util.GifExpressionUtil;
import com.melvenix.android.util.InvitedParamUtil;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.PushJumpUtil;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.t9.T9;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.eas.eclite.ui.login.ECSetPwdActivity;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellAppearanceControlModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.view.JobFragment;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;
import com.squareup.otto.Subscribe;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity-MainActivity
 */
public class HomeMainFragmentActivity extends SwipeBackActivity2{

    private static HomeMainFragmentActivity mHomeMainFragmentActivity;
    
    public static boolean hasAdd = false;

    private static ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();

    public String groupId;

    public static int appPosition = 5;

    private String mCurrentFragmentTag = "";

    private int mCurrentFragmentIndex = 3;


    private int mMessageCount = 0;

    private int initMenuTaskId = -1;

    private DrawerContentFragment drawerfragment;

    private DrawerLayout mDrawerLayout;

    /** 是否隐藏发现和首页tab */
    private boolean IF_HIDE_DISCOVER = false;

    public View getMTabAppEditMode() {
        return mTabAppEditMode;
    }

    public void setmTabAppEditMode(View mTabAppEditMode) {
        this.mTabAppEditMode = mTabAppEditMode;
    }

    public DragGridView getMFooterGridMenu() {
        return mFooterGridMenu;
    }

    public void setmFooterGridMenu(DragGridView mFooterGridMenu) {
        this.mFooterGridMenu = mFooterGridMenu;
    }

    private View mTabAppEditMode;

    private final boolean IF_HIDE_ME = true;

    private ActionBar mActionBar;

    private DragGridView mFooterGridMenu;

    private GVMenuAdapter mMenuAdapter;

    private List<GridMenuItem> menuRes;

    // 首页顶部提示相关
    private View mTipsTopView;

    private ImageView ivTipsTopColse;

    private boolean flag;

    private Count mCount;

    private ReceiveBroadCast receiveBroadCast = null;

    private final int[] ITEM_STRS = { R.string.footer_menu_message, R.string.footer_menu_job, R.string.footer_menu_app,
            R.string.footer_menu_homepage, R.string.footer_menu_discovery, R.string.footer_menu_college,
            R.string.footer_menu_me };

    private final int[] ICON_RID_NORMAL = { R.drawable.toolbar_btn_message_normal, R.drawable.toolbar_btn_work_normal,
            R.drawable.toolbar_btn_app_normal, R.drawable.toolbar_btn_homepage_normal,
            R.drawable.toolbar_btn_find_normal, R.drawable.toolbar_btn_address_normal,
            R.drawable.toolbar_img_me_normal };

    private final int[] ICON_RID_DOWN = { R.drawable.toolbar_btn_message_focus, R.drawable.toolbar_btn_work_focus,
            R.drawable.toolbar_btn_app_focus, R.drawable.toolbar_btn_homepage_focus, R.drawable.toolbar_btn_find_focus,
            R.drawable.toolbar_btn_address_focus, R.drawable.toolbar_img_me_down };

    /** 获得实例对象 */
    public static Activity getSelfAct() {
        return mHomeMainFragmentActivity;
    }

    /** 删除所有碎片 */
    private void clearAllFragments() {
        List<Fragment> fgs = getSupportFragmentManager().getFragments();
        if (fgs != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fgs) {
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commit();
        }
    }

    /**打开抽屉*/
    private void openDrawer(Intent intent) {
        String from = intent.getStringExtra("from");
        String webUrl = intent.getStringExtra("qing");
        if (!StringUtils.isBlank(webUrl)) {
            Intent it = new Intent(this, NewsWebViewActivity.class);
            //没有协议头的地址补上http://
            if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://") && !webUrl.startsWith("http%3A%2F%2F") && !webUrl.startsWith("https%3A%2F%2F")) {
                it.putExtra("webviewUrl", "http://" + webUrl);
            } else {
                it.putExtra("webviewUrl", webUrl);
            }
            startActivity(it);
        } else if ("invite".equals(from)) {

            mDrawerLayout.openDrawer(Gravity.LEFT);
            drawerfragment.execuOpenBuildingRing(true);
        }
    }

    /**
     * 页面跳转
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent != null && mTitleBar != null) {
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null && mTitleBar != null) {
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent != null && mTitleBar != null) {
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(android.app.Fragment fragment, Intent intent, int requestCode) {
        if (intent != null && mTitleBar != null) {
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        }
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (intent != null && mTitleBar != null) {
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        }
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(android.app.Fragment fragment, Intent intent, int requestCode,
                                          Bundle options) {
        if (intent != null && mTitleBar != null) {
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        }
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        InvitedParamUtil.get().setFromInvited(false);
        if ("000000".equals(shellContext.getCurPassword())) {
            Bundle extra = new Bundle();
            extra.putString("mPhone", UserPrefs.getBindPhone());
            extra.putBoolean("from_main", true);
            ActivityIntentTools.gotoActivityNotFinishWithBundle(this, ECSetPwdActivity.class, extra);
            finish();
        }
        setContentView(R.layout.fag_homemain_content);
        clearAllFragments();
        mHomeMainFragmentActivity = this;
        AppPrefs.setIs_login(true);
        initActionBar(this);
        // 当标志为1时，隐藏底部的发现和首页tab
        IF_HIDE_DISCOVER = ShellSPConfigModule.getInstance().getPartnerType() == 1;
        setDataBase();

        initView();

        startService();
        setAlarmOpen();
        initT9Index();
        initDrawer();

        if (UserPrefs.getReceiverMsg()) {
            MelvenixPushManager.registerPush(this);
        }
        GifExpressionUtil.initEmoji(this);
        /** 根据是否创建组织弹出 邀请同事界面 */
        if (RuntimeConfig.isJustCreateEnterprise) {
            RuntimeConfig.isJustCreateEnterprise = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsAdmin", true);
            bundle.putString("fromwhere", getString(R.string.invite_after_create));
            ActivityIntentTools.gotoActivityNotFinishWithBundle(HomeMainFragmentActivity.this,
                    InvitesColleaguesActivity.class, bundle);
        }

        /** 是否需要刷新远程配置数据 */
        if (AppOperationsUtil.isAppConfigUpdate()) {
            AppOperationsUtil.remoteAppConfig();
        }


        // 创建并初始化广播接收者对象
        receiveBroadCast = new ReceiveBroadCast();
        // 创建意图过滤器
        IntentFilter filter = new IntentFilter();
        // 添加动作
        filter.addAction("com.melvenix.logout.brad");
        filter.addAction("com.melvenix.language.switch");
        filter.addAction("dissolveGroup");
        filter.addAction(DfineAction.eclite_user_logout_inweb);
        // 注册广播接收者（只收本应用发出的广播）
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiveBroadCast, filter);
        }
        //延时5s自动检查更新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, 5 * 1000);

        parsePushIntent(getIntent());

        deleteTempFile();
    }


    /**
     * 发送连接成功消息
     */
    private void noteHasLogin() {
        HttpClientKDCommonPostPacket packet = AccountBusinessPacket.noteHasLogin();
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, this, new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
                //不做处理
            }

            @Override
            public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException exception) {
                //不做处理
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parsePushIntent(intent);
        openDrawer(intent);
        showUpgrade(intent);
    }

    private void initDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        initMenu();

        openDrawer(getIntent());
    }

    private long upgrade_call_time = -1;

    private void showUpgrade(Intent intent) {

        long upgrade_call_time_now = intent.getLongExtra("upgrade_call_time", -1);

        if (upgrade_call_time_now > 0) {

            if (upgrade_call_time_now != upgrade_call_time) {
                upgrade_call_time = upgrade_call_time_now;
                CheckNewVersion.showUpgradeDialog(this);
            }
        }
    }

    /**
     * 服务启动
     */
    private void startService() {
        // 获取未读
        GetUnreadService.startService(getApplicationContext());

        // 是否需要手势密码验证
        if (AppPrefs.getUserToken() != null && !AppPrefs.getUserToken().equals(UserPrefs.getToken())) {
            AppPrefs.setIslock(false);
        } else if (AppPrefs.islock()) {
            ZdLockService.startService(getApplicationContext());
        }

        AppPrefs.setisSwitchcompany(false);

    }

    @Override
    protected void onPause() {
        BusProvider.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {

        PushStatus.setUnconneted();

        // 清除通知栏信息
        cancelNotification();

        RuntimeConfig.setOnBackgroup(false);

        // 开启未读消息服务
        GetUnreadService.startService(getApplicationContext());

        BusProvider.register(this);
        BusProvider.post(new UnreadChangedEvent(RuntimeConfig.getCount()));
        showUpgrade(getIntent());
        initXTServiceURL();

        if (AppPrefs.getIsopenGesturePassword()&&!AppPrefs.islock()) {
            ActivityIntentTools.gotoActivityForResult(this, CreateGesturePasswordActivity.class, 100);
        }

        // 发送登陆成功消息
        noteHasLogin();

        super.onResume();
        KDBaseFragment orgFragment = (KDBaseFragment) getFragment(mCurrentFragmentTag);
        if (null == orgFragment) {
            changeOrNewFragment(mCurrentFragmentIndex);
        }

    }

    private void cancelNotification(){
        NotificationManagerUtil.getNotificationManager().cancelAll();
        MiPushClient.clearNotification(this);
    }

    private static String openEid() {
        String defaultCust3gNo = ShellAppearanceControlModule.getInstance().getDefaultCustomerNumber();
        return (!defaultCust3gNo.equals(shellContext.getCurCust3gNo()) && !StringUtils.isBlank(shellContext
                .getCurCust3gNo())) && !"null".equals(shellContext.getCurCust3gNo()) ? shellContext.getCurCust3gNo()
                : "";
    }

    @Override
    protected void onDestroy() {
        ActivityIntentTools.doUnlcokIfHomemainKilled(HomeMainFragmentActivity.this);

        // 卸载广播接收者
        unregisterReceiver(receiveBroadCast);

        super.onDestroy();
        TaskManager.getInstance().getConcurrentEngineManager().cancelById(initMenuTaskId, true);
        GetUnreadService.stopService(getApplicationContext());
        ZdLockService.stopService(getApplicationContext());
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    private void initActionBar() {
        initActionBar(this);
    }

    @Override
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public void closeOrOpenDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
            drawerfragment.onShowInParentActivity(this);
        }
    }

    @Override
    protected void initTitleBar() {
        mTitleBar.setTopCenterStatus(View.VISIBLE);
        mTitleBar.setIconDownListStatus(View.VISIBLE);
        mTitleBar.setPopUpBtnStatus(View.GONE);
        mTitleBar.setLeftBtnIcon(R.drawable.selector_common_btn_menu);
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_eidt);
        mTitleBar.setPopUpBtnIcon(R.drawable.common_btn_more_normal);
        mTitleBar.setTopTitle(StatusCategory.publicTimeline.getDisplayName());
        mMessageCount = 0;
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                closeOrOpenDrawer();

            }
        });

        mTitleBar.setTopRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(HomeMainFragmentActivity.this, StatusNewActivity.class);
                startActivity(intent);
            }
        });

        mTitleBar.setTopPopClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                flag = true;
                if (flag) {
                    mTitleBar.setPopUpBtnIcon(R.drawable.common_btn_more_press);
                    mTitleBar.getPopUpWindow().showwindow(mTitleBar.getPopUpBtn());
                    flag = false;
                }
            }
        });
    }

    private void initMenu() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        drawerfragment = DrawerContentFragment.newInstance();
        ft.replace(R.id.drawer_rl, drawerfragment, "drawer_content_fragment");
        ft.commit();
    }

    public void changeTitleBarTitle(int postion) {
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        mTitleBar.setPopUpBtnStatus(View.GONE);
        switch (postion) {
            case R.string.footer_menu_message:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_message);
                break;

            case R.string.footer_menu_college:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_college);
                break;

            case R.string.footer_menu_job:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(menuRes.get(1).itemStr);
                break;

            case R.string.footer_menu_app:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_app);
                break;

            case R.string.footer_menu_discovery:
                mTitleBar.setTopTitle(R.string.footer_menu_discovery);
                break;
            case R.string.footer_menu_homepage:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_homepage);
                break;
            case 3:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_college);
                break;
            case 0:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_message);
                break;
            case 1:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_app);
                break;

            case R.string.footer_menu_me:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_me);
                break;

            case 5:
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_homepage);
                break;

        }

    }

    /**
     * 初始化view
     */
    private void initView() {

        mTipsTopView = findViewById(R.id.tips_top_rl);
        ivTipsTopColse = (ImageView) findViewById(R.id.tips_top_iv_close);
        mTabAppEditMode = findViewById(R.id.ll_app_tab_edit);
        ivTipsTopColse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mTipsTopView.setVisibility(View.GONE);
                UserPrefs.setIfAdminNeedShowTips(false);
            }
        });

        mFooterGridMenu = (DragGridView) findViewById(R.id.footer_grid_menu);
        mFooterGridMenu.setIsCanDrag(false);

        menuRes = new ArrayList<GridMenuItem>();
        mMenuAdapter = new GVMenuAdapter(this, menuRes);
        mMenuAdapter.setIsNeedSave(false);
        initMessageClick();
        mFooterGridMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mFooterGridMenu.setOnChangingListener(new DragGridView.OnChangingListener() {
            @Override
            public void onChange(int from, int to) {
                if (null != mMenuAdapter) {
                    mMenuAdapter.onChange(from, to);
                }
            }
        });
        mFooterGridMenu.setOnChangedListener(new DragGridView.onChangedListener() {
            @Override
            public void onChanged() {
                if (null != mMenuAdapter) {
                    mMenuAdapter.saveListDatas();
                }
            }
        });
        mFooterGridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position != mMenuAdapter.getCurrentSelection() && mMenuAdapter != null) {
                    mMenuAdapter.setSelectedIconRes(position);
                }
                changeOrNewFragment(position);
            }
        });
        if (IF_HIDE_DISCOVER) {
            initMenuItemRes(0);
        } else {
            initMenuItemRes(3);
        }

        mFooterGridMenu.setNumColumns(menuRes.size());
        mFooterGridMenu.setAdapter(mMenuAdapter);

        mMenuAdapter.notifyDataSetChanged();
        // 当前选中的不是消息页时，预先添加消息页并隐藏
        if (mMenuAdapter.getCurrentSelection() != 0) {
            KDBaseFragment newFragment = (KDBaseFragment) getFragment(getString(R.string.footer_menu_message));
            if (newFragment == null) {
                KDBaseFragment newFragment1 = new NewMsgFragment();
                addFragmentThenHide(R.id.homemain_content_ly_layout, newFragment1, getString(R.string.footer_menu_message));
            }
        }

        changeOrNewFragment(mMenuAdapter.getCurrentSelection());
        if (menuRes.get(mMenuAdapter.getCurrentSelection()).itemStrRid != R.string.footer_menu_homepage) {

            HomePageFragment1 homePagePragment = new HomePageFragment1();
            addFragmentThenHide(R.id.homemain_content_ly_layout, homePagePragment,
                    getString(R.string.footer_menu_homepage));

        }


    }

    private void initMessageClick() {
        MutilClickGesture mGesture = new MutilClickGesture(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        mGesture.setClickEvent(new MutilClickGesture.ClickEvent() {

            @Override
            public void onSingleTap() {
                int toPos = 0;
                if (menuRes.get(mMenuAdapter.getCurrentSelection()).itemStrRid != R.string.footer_menu_message) {
                    if (mMenuAdapter != null) {
                        toPos = mMenuAdapter.getPositionByStrRid(R.string.footer_menu_message);
                        mMenuAdapter.setSelectedIconRes(toPos);
                    }
                }
                changeOrNewFragment(toPos);
            }

            @Override
            public void onDoubleTap() {
                KDBaseFragment orgFragment = (KDBaseFragment) getFragment(mCurrentFragmentTag);
                KDBaseFragment newFragment = (KDBaseFragment) getFragment(getString(R.string.footer_menu_message));
                if (orgFragment != null && orgFragment == newFragment) {
                    orgFragment.onShowDoubleClick(HomeMainFragmentActivity.this);
                } else {
                    onSingleTap();
                }
            }
        });
        mMenuAdapter.setMutilClickGesture(mGesture);
    }

    private void initMenuItemRes(int defaultSelection) {
        List<GridMenuItem> tmp = null;
        if (null != mMenuAdapter) {
            tmp = mMenuAdapter.getLocalListDatas();
        }
        if (null == tmp || tmp.size() == 0) {
            tmp = new ArrayList<GridMenuItem>();
            for (int i = 0; i < ITEM_STRS.length; i++) {
                GridMenuItem item = new GridMenuItem();
                item.orgPosition = i;
                item.itemSelected = (defaultSelection == i);
                tmp.add(item);
            }
        }
        menuRes.clear();
        for (GridMenuItem item : tmp) {
            if (!item.itemHided) {
                item.iconNormalRid = ICON_RID_NORMAL[item.orgPosition];
                item.iconDownRid = ICON_RID_DOWN[item.orgPosition];

                item.itemStrRid = ITEM_STRS[item.orgPosition];
                item.itemStr = getResources().getString(item.itemStrRid);
                if (item.itemStrRid == R.string.footer_menu_job) {
                    try {
                        if (!StringUtils.isBlank(ShellContextParamsModule.getInstance().getImportantAppID())
                                && !"0".equals(ShellContextParamsModule.getInstance().getImportantAppID())) {
                            String[] arr = ShellContextParamsModule.getInstance().getImportantAppID().split(",");
                            item.itemStr = arr.length > 1
                                    && !StringUtils.isBlank(arr[1]) ? arr[1].substring(0,
                                    arr[1].length() > 4 ? 4 : arr[1].length()) : getResources()
                                    .getString(item.itemStrRid);
                        } else {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
                if (IF_HIDE_DISCOVER && item.itemStrRid == R.string.footer_menu_discovery || IF_HIDE_DISCOVER && item.itemStrRid == R.string.footer_menu_homepage || item.itemStrRid == R.string.footer_menu_me) {
                    continue;
                }
                menuRes.add(item);
            }
        }
    }

    public void changeOrNewFragment(int position) {
        KLog.e("melvenix", "到了切换页面的地方");

        KDBaseFragment orgFragment = (KDBaseFragment) getFragment(mCurrentFragmentTag);
        KDBaseFragment newFragment = (KDBaseFragment) getFragment(getString(menuRes.get(position).itemStrRid));
        if (orgFragment != null && orgFragment == newFragment) {
            orgFragment.onShowRepeat(this);

        } else {
            hideHeaderView(orgFragment);
            if (newFragment == null) {
                switch (menuRes.get(position).itemStrRid) {
                    case R.string.footer_menu_message:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_MESSAGE");
                        newFragment = new NewMsgFragment();
                        TrackUtil.traceEvent(this, "bottombar_session");
                        break;
                    case R.string.footer_menu_job:
                        newFragment = new JobFragment();
                        break;
                    case R.string.footer_menu_app:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_APP");
                        newFragment = new XTApplicationFragment();
                        TrackUtil.traceEvent(this, "bottombar_app");
                        break;
                    case R.string.footer_menu_college:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_COLLEGE");
                        newFragment = new XTColleagueFragment();
                        TrackUtil.traceEvent(this, "bottombar_contact");
                        break;
                    case R.string.footer_menu_discovery:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_STATUS");
                        newFragment = DiscoverFragment.newInstance();
                        TrackUtil.traceEvent(this, "bottombar_discover");
                        break;
                    case R.string.footer_menu_homepage:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_HOMEPAGE");
                        newFragment = new HomePageFragment1();
                        TrackUtil.traceEvent(this, "bottombar_discover");
                        break;
                    case R.string.footer_menu_me:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_ME");
                        newFragment = new MeFragment();
                        break;

                    default:
                        break;
                }

            }
            changeTitleBarTitle(menuRes.get(position).itemStrRid);
            changeFragment(R.id.homemain_content_ly_layout, orgFragment, newFragment,
                    getString(menuRes.get(position).itemStrRid));

            newFragment.onShowInParentActivity(this);
            mCurrentFragmentTag = getString(menuRes.get(position).itemStrRid);
            mCurrentFragmentIndex = position;
            if (orgFragment != null && orgFragment instanceof XTApplicationFragment) {
            }
        }

    }

    /**
     * 结束当前碎片的下拉刷新状态
     *
     * @param currentFragment
     */
    private void hideHeaderView(KDBaseFragment currentFragment) {
        if (currentFragment != null) {
            PullToRefreshLayout mPullToRefreshLayout = currentFragment.getPullToRefreshLayout();
            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.setRefreshComplete();
            }
        }
    }

    @Subscribe
    public void onUnreadChanged(UnreadChangedEvent uce) {
        mCount = uce.getCount();
        if (mCount.isTokenExpired()) {
            tokenExpired();
            // 去除定时器
            GetUnreadService.stopService(this);
            String account = ShellContextParamsModule.getInstance().getCurUserName();
            String pwd = ShellContextParamsModule.getInstance().getCurPassword();
            RegisterFlowUtil.getInstance().reloadUserTokenByUser(HomeMainFragmentActivity.this, account, pwd,
                    new RegisterFlowUtil.VerifyUserListener() {

                        @Override
                        public void onSuccess(User user) {
                            RegisterFlowUtil.getInstance().startLoginMelveNixByToken(HomeMainFragmentActivity.this,
                                    new RegisterFlowUtil.VerifyUserListener() {

                                        @Override
                                        public void onSuccess(User user) {
                                            RuntimeConfig.getCount().setTokenExpired(false);
                                            RegisterFlowUtil.getInstance().setIsLoginMelveNixSuccess(true);
                                        }

                                        @Override
                                        public void onFailed(int code, String errMsg) {
                                            DebugTool.info("getMelveNixToken onFailed");
                                        }
                                    }, true);
                        }

                        @Override
                        public void onFailed(int code, String errMsg) {

                        }
                    });

        } else {
            initNetworkMessageCount(mCount);
            setFooterCount(mCount);
        }

    }

    private void tokenExpired() {
        RegisterFlowUtil.getInstance().setIsLoginMelveNixSuccess(false);
    }

    private void setFooterCount(Count count) {
        if (!count.hasPublicStatus() && count.getInbox_count() <= 0) {
            mMenuAdapter.setItemUnreadCount(mMenuAdapter.getPositionByStrRid(R.string.footer_menu_discovery), 0, 1);
        } else {
            mMenuAdapter.setItemUnreadCount(mMenuAdapter.getPositionByStrRid(R.string.footer_menu_discovery), 9, 1);
        }
        if (RuntimeConfig.getUnreadMessage() > 0) {
            mMenuAdapter.setItemUnreadCount(mMenuAdapter.getPositionByStrRid(R.string.footer_menu_message),
                    RuntimeConfig.getUnreadMessage(), 1);

        } else {
            mMenuAdapter.setItemUnreadCount(mMenuAdapter.getPositionByStrRid(R.string.footer_menu_message), 0, 1);
        }

        if (RuntimeConfig.getUndoSum() > 0) {
            mMenuAdapter.setItemUnreadCount(mMenuAdapter.getPositionByStrRid(R.string.footer_menu_homepage),
                    RuntimeConfig.getUndoSum(), 1);

        } else {
            mMenuAdapter.setItemUnreadCount(mMenuAdapter.getPositionByStrRid(R.string.footer_menu_homepage), 0, 1);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            KDBaseFragment orgFragment = (KDBaseFragment) getFragment(mCurrentFragmentTag);
            if (orgFragment instanceof JobFragment && ((JobFragment) orgFragment).back()) {
                handled = true;
            } else if (mDrawerLayout.isDrawerVisible(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                handled = true;
            } else if (mCurrentFragmentTag.equals(getString(R.string.footer_menu_app))) {
                ((XTApplicationFragment) getFragment(mCurrentFragmentTag)).onBackPress();
                handled = true;
            } else {
                handled = true;
                moveTaskToBack();
            }

        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    public boolean moveTaskToBack() {
        return moveTaskToBack(true);
    }

    private void callinService() {

    }

    public void restartActivity(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, act.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.finish();
        act.startActivity(intent);
    }

    /** 关闭Activity -MainActivity */
    public static void finishSelf() {
        if (mHomeMainFragmentActivity != null) {
            DebugTool.info("finish", "mHomeMainFragmentActivity要关闭");
            mHomeMainFragmentActivity.finish();
            mHomeMainFragmentActivity = null;
        } else {
            DebugTool.info("finish", "mHomeMainFragmentActivity是空的");
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        CheckNewVersion.check(this, new CheckNewVersion.CheckNewVersionListener() {

            @Override
            public void onFail() {
            }

            @Override
            public void noNewVersion() {
            }

            @Override
            public void hasNewVerison(final Version version,final Version myVersion) {
                // 强制更新
                if (version.updatePolicy > Integer.parseInt(myVersion.lastestBuildNo)) {
                    if (!isFinishing()) {
                        DialogFactory.showAlert(
                                HomeMainFragmentActivity.this,
                                getString(R.string.upload_force),
                                StringUtils.isBlank(version.desc) ? getString(R.string.note3) : version.desc,
                                getString(R.string.dowunload), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            String d_url = version.lastestVersionFileUrl;
                                            if (CheckNewVersion.checkSDCard(HomeMainFragmentActivity.this)
                                                    && d_url != null && !d_url.trim().equals("")) {
                                                try {
                                                    Intent updateIntent = new Intent(HomeMainFragmentActivity.this,
                                                            UpdateBarService.class);
                                                    updateIntent.putExtra("titleId", com.melvenix.lib.R.string.app_name);
                                                    updateIntent.putExtra("address", d_url);
                                                    updateIntent.putExtra("download", "yzj");
                                                    HomeMainFragmentActivity.this.startService(updateIntent);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeMainFragmentActivity.this);
                                                    builder.setTitle(R.string.upload_force);
                                                    builder.setMessage("安装包正在下载中，请安装后再使用");
                                                    builder.setCancelable(false);
                                                    builder.show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }, null, null, null, null, false);
                    }
                } else {
                    if (!isFinishing()) {
                        CheckNewVersion.showUpgradeDialog(HomeMainFragmentActivity.this, version);
                    }
                }
            }
        });
    }

    /**
     * 显示提示框
     */
    @SuppressWarnings("unused")
    private void showFirstDialog() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        final Dialog translateDialog = new Dialog(HomeMainFragmentActivity.this, R.style.dialog_transparent);
        translateDialog.show();
        View view = getLayoutInflater().inflate(R.layout.first_dialog, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translateDialog.cancel();
            }
        });
        Window window = translateDialog.getWindow();
        window.setContentView(view);
        window.setLayout(display.getWidth(), display.getHeight());
        translateDialog.setCanceledOnTouchOutside(true);
        translateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppPrefs.setIsFirst(1);
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化网络的消息未读数
     *
     * @param count
     */
    private void initNetworkMessageCount(Count count) {
        // 设置各个网络数据未读数
        List<Network> networks = Network.getNetwroks("ALL");
        // 获取总消息数
        mMessageCount = 0;
        if(count!=null)
        if (networks != null && null != count.getCommunityNotices()) {
            mMessageCount =(int) count.getInvite_count();
            for (Network network : networks) {
                if (network != null) {
                    String domain_name = network.getSub_domain_name();
                    if (count.getCommunityNotices().get(domain_name) != null) {
                        mMessageCount += count.getCommunityNotices().get(domain_name);
                    }
                }
            }
        }
    }

    public void setTitleLeftUnReadCount(int count) {
        View view = mTitleBar.getTopLeftBtn();
        Object object = view.getTag();
        BadgeView badgeView = null;

        if (object == null) {
            badgeView = new BadgeView(HomeMainFragmentActivity.this, view);
            badgeView.setBadgePosition(2);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBackgroundResource(R.drawable.common_img_new_normal);
            view.setTag(badgeView);
        } else {
            badgeView = (BadgeView) object;
        }

        if (count > 0) {
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            badgeView.setTextSize(10.0f);
            badgeView.showHeadWithMargin(0);
        } else {
            badgeView.hide();
        }
    }

    /**
     * 初始化好友Index
     */
    private void initT9Index() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                EcLite.init();

            }
        }).start();

        T9.get().startT9(this);

    }

    private void initXTServiceURL() {
        /** EMP相关信息 **/
        String openToken = AppSPConfigModule.getInstance().getOpenToken();
        String empServerUrl = ShellSPConfigModule.getInstance().getServerUrl();
        String cust3gNo = AppSPConfigModule.getInstance().getLastCust3gNo();
        if (!StringUtils.isBlank(openToken) && !StringUtils.isBlank(empServerUrl)) {
            HttpRemoter.setupEMPServerEndPoint(empServerUrl);
            HttpRemoter.regOpenToken(openToken);
            HttpRemoter.regCust3gNo(cust3gNo);
        }
    }

    /**
     * 处理推送的消息
     *
     * @param intent
     */
    private void parsePushIntent(Intent intent) {
        String netWorkId = intent.getStringExtra("eid");
        groupId = intent.getStringExtra("groupId");
        String msgId = intent.getStringExtra("msgId");
        String recieverOpenId = intent.getStringExtra("recieverOpenId");
        boolean isSwitch = intent.getBooleanExtra("to_switch_company", false);
        final BaiduPushMessage message = (BaiduPushMessage) intent
                .getSerializableExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE");
        if (StringUtils.isBlank(netWorkId) && message != null) {
            netWorkId = message.networkId;
        }
        if (!isSwitch && !com.melvenix.android.util.StringUtils.isBlank(netWorkId)) {
            final String company = AppSPConfigModule.getInstance().fetchString("switch_company_current");
            if (!(DfineAction.currentOpenId + netWorkId).equals(company)) {
                intent.setClass(this, SwitchCompanyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("eid", netWorkId);
                if (!StringUtils.isBlank(groupId) && !StringUtils.isBlank(msgId)
                        && !StringUtils.isBlank(recieverOpenId)) {
                    bundle.putString("groupId", groupId);
                    bundle.putString("msgId", msgId);
                    bundle.putString("recieverOpenId", recieverOpenId);
                }
                bundle.putBoolean("to_switch_company", true);
                bundle.putSerializable("NOTIFICATION_BAIDU_PUSH_MESSAGE", message);
                bundle.putInt("fromWhere", 1);
                ActivityIntentTools.gotoActivityNotFinishWithBundle(HomeMainFragmentActivity.this,
                        SwitchCompanyActivity.class, bundle);
                finish();
            } else if (message != null && message.isMultiTalkMode()) {
                AgoraPushManager apm = new AgoraPushManager(this);
                apm.notify(message);
            } else if (!StringUtils.isBlank(groupId) && !StringUtils.isBlank(msgId)
                    && Me.get().openId.equals(recieverOpenId)) {
                final Bundle bundle = new Bundle();
                bundle.putString("groupId", groupId);
                bundle.putString("msgId", msgId);
                Group group = GroupCacheItem.loadGroup(groupId, "");
                if (group != null && !StringUtils.isBlank(group.groupName)) {
                    ActivityIntentTools.gotoActivityNotFinishWithBundle(HomeMainFragmentActivity.this,
                            ChatActivity.class, bundle);
                } else {
                    getGroupInfo(groupId, bundle);
                }
            } else {
                PushJumpUtil.jumpToAppointedActivity(HomeMainFragmentActivity.this, intent);
            }
        } else {
            PushJumpUtil.jumpToAppointedActivity(HomeMainFragmentActivity.this, intent);
        }

    }

    /**
     * 获得群组信息
     *
     * @param groupId
     */
    private void getGroupInfo(final String groupId, final Bundle bundle) {
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            GroupInfoResponse groupInfoResponse = new GroupInfoResponse();

            @Override
            public void success(Object data) {
                if (groupInfoResponse.isOk()) {
                    XTMessageDataHelper dataHelper = new XTMessageDataHelper(HomeMainFragmentActivity.this);
                    if (groupInfoResponse.getGroup() != null) {
                        final List<Group> groups = new ArrayList<>();
                        groups.add(groupInfoResponse.getGroup());
                        dataHelper.bulkDealWithGroups(groups, true);
                        dataHelper.bulkUpdate(groups, true);
                    }
                    ActivityIntentTools.gotoActivityNotFinishWithBundle(HomeMainFragmentActivity.this,
                            ChatActivity.class, bundle);
                }
            }

            @Override
            public void run(Object data) throws AbsException {
                final GroupInfoRequest groupInfoRequest = new GroupInfoRequest();
                groupInfoRequest.setGroupId(groupId);
                HttpRemoter.doRemote(groupInfoRequest, groupInfoResponse);
            }

            @Override
            public void fail(Object data, AbsException exception) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 碎片 JS */
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && !fragment.isHidden()) {
                    if (fragment instanceof JsFragment) {
                        ((JsFragment) fragment).onActivityResult(requestCode, resultCode, data);
                    } else {
                        if (fragment instanceof HomePageFragment1) {
                            ((HomePageFragment1) fragment).onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
            if (requestCode == 1 && menuRes.size() > 3) {
                changeOrNewFragment(3);
            }
        }
        if (requestCode == ActivityIntentTools.REQ_PERSON_SELECT && resultCode == RESULT_OK) {
            ActivityIntentTools.startChatWithPicked(this);
        }

    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.melvenix.language.switch")) {
                HomeMainFragmentActivity.this.restartActivity(HomeMainFragmentActivity.this);
            } else if (action.equals("dissolveGroup")) {

                Toast.makeText(context, context.getString(R.string.group_dissolve), Toast.LENGTH_SHORT).show();

                Intent it = new Intent(context, HomeMainFragmentActivity.class);
                HomeMainFragmentActivity.this.startActivity(it);
            } else {
                intent.getStringExtra("data");
                ECUtils.clreanData(HomeMainFragmentActivity.this);
                RegisterFlowUtil.getInstance().userLogout(HomeMainFragmentActivity.this);
            }

        }

    }

    /**
     * 设置定时执行(检查签到提醒时间)
     */
    private void setAlarmOpen() {
        // 查询有提醒时间 执行定时器
        SignRemindNewInfo SignRemindNewInfo = SignRemindNewHelper.getInstance().query(true,
                String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, CheckinRemindReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        if (SignRemindNewInfo != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, 60 - calendar.get(Calendar.SECOND));
            am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 60 * 1000, sender);
        } else {
            am.cancel(sender);
        }
    }
    private void deleteTempFile(){
        String tempfilePath = ImageLoaderUtils.getLocalFile(AndroidUtils.appCtx(), ".tempfile").getAbsolutePath();
        File tempFile= new File(tempfilePath);
        if(tempFile.isFile()){
            tempFile.delete();
        }
        else if(tempFile.isDirectory()){
            File[] childFiles = tempFile.listFiles();
            if(childFiles==null||childFiles.length==0){
                tempFile.delete();
            }
            else{
                for(int i =0;i <childFiles.length;i++){
                    childFiles[i].delete();
                }
                tempFile.delete();
            }
        }
    }

    private void setDataBase(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0 );
            int currentVersion = info.versionCode;
            //得到上一个版本
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            int lastVersion = prefs.getInt("version_key", 0);
            if (currentVersion > lastVersion) {
                //删除保存的数据
                deleteDatabase("weibo.db");
                prefs.edit().putInt("version_key", currentVersion).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    enum MenuStatus {
        open, close
    }

    /** A dialog posted on the bus (a voice-meeting invitation) shows while the home window is in front. */
    @Subscribe
    public void onDialogEvent(DialogEvent event) {
        if (!isFinishing() && event.getBuilder() != null) {
            event.getBuilder().show(this);
        }
    }
}
