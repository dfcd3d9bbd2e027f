/*
 * Shows the user's personal apps in a RecyclerView grouped by tag, keeps that list in step with a
 * server and a local database, and handles launching, adding, deleting and reordering apps. Data
 * flows from remoteAppToUser to updateDate, which writes the server list into the DAO and re-reads
 * every row into portalModels. refreshGridView then appends a synthetic "+" entry and hands the
 * list to getMyZoneList, which groups it for the adapter. portalModels is shared by the network
 * callbacks, the handler and a background task. A four-value Mode selects display and edit
 * behaviour, and changeMode animates the host's footer and edit bar once onShowInParentActivity
 * has bound them. A delete is confirmed by the server first, then applied to the list and the
 * database through handler message 2.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.dailog.TipsApplicationMyFileDialog;
import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.data.entity.AppSortedEntity;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.event.MCloudParamLastUpdateTimeChangeEvent;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.AppSortedAdapter;
import com.melvenix.android.ui.adapter.AppSortedSectionAdapter;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.Base64;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.DebugTool;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.AppAddToUserRequest;
import com.dornemex.eas.eclite.message.AppDelFromUserRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListResponse;
import com.dornemex.eas.eclite.message.openserver.OpenResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.portal.AddAppActivity;
import com.dornemex.eas.eclite.ui.portal.ApplicationAllSearchActivity;
import com.dornemex.eas.eclite.ui.utils.DESUtils;
import com.dornemex.eas.eclite.ui.utils.PortalUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.AppOrderRequest;
import com.dornemex.emp.net.message.mcloud.AppOrderResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so the host activity's edit bar and its "done" view, bound in
 * initTabAppEditTitle, report clicks to onClick.
 */
public class XTApplicationFragment extends KDBaseFragment implements View.OnClickListener {
    /**
     * Singleton read by the item click handler to compare the current customer number before
     * launching an app.
     */
    private static ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();

    private View convertView;
    private View mHomeMainFooterView;
    private View mTabAppEditView;
    private HomeMainFragmentActivity mHomeMainActivity;
    private TextView mEditDone;
    TitleBar mTitleBar;
    /**
     * In-memory mirror of the database rows. After refreshGridView it also holds the synthetic "+"
     * entry, which getMyZoneList drops when isAdd is false.
     */
    private List<PortalModel> portalModels = new ArrayList<>();
    /**
     * Static, so it is shared by every instance. It becomes true in onResume and false only in
     * onDestroy.
     */
    public static boolean isRun = false;
    private TipsApplicationMyFileDialog mTipsApplicationMyFileDialog = null;

    /**
     * Extra key that onActivityResult reads from the add-app result intent to find the chosen app
     * in the database.
     */
    public static final String APP_ID = "app_id";
    public static final String DOCUMENT_HELPER_ID = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";


    private RecyclerView mAppSortedRecyclerView;
    private RecyclerView.LayoutManager mAppSortedLayoutManager;
    private AppSortedAdapter mAppSortedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fag_app_local_main, container, false);


        // Created here, before onActivityCreated, because isDefaultAppsInLocal queries it as soon
        // as the activity exists.
        portalModelHelper = new XTAppChooseDaoHelper("");
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAppSortedRecyclerView = (RecyclerView) view.findViewById(R.id.rv_app_sorted_list);
        mAppSortedLayoutManager = new LinearLayoutManager(getActivity());
        mAppSortedRecyclerView.setLayoutManager(mAppSortedLayoutManager);
        mAppSortedAdapter = new AppSortedAdapter();
        mAppSortedRecyclerView.setAdapter(mAppSortedAdapter);
        // Made visible by remoteAppToUser and hidden again in its callback.
        recommend_loading_layout = (LinearLayout) view.findViewById(R.id.recommend_loading_layout);


        // Click, delete and long-press events from the grouped list all come through this
        // listener. Each handler receives the PortalModel that was clicked.
        mAppSortedAdapter.setmSectionItemClickListener(new AppSortedAdapter.OnSectionItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // 非编辑模式才接受 Item 的点击
                if (!mAppSortedAdapter.isbEditMode()) {
                    // 跳转到应用
                    PortalModel portalModel = (PortalModel) object;
                    // A null default drawable id marks a real app. Only the synthetic "+" entry
                    // built in refreshGridView has a drawable id set.
                    if (portalModel != null && (portalModel.getDefaultDrawableId() == null)) {
                        Map<String, String> segmentation = new HashMap<String, String>();
                        segmentation.put("app_id", portalModel.getAppId());
                        segmentation.put("app_name", portalModel.getAppName());
                        TrackUtil.traceCountlyEvent("app_click_count", segmentation, 1, 1);

                        // Despite its name, this only checks that a package name is present.
                        // Whether the package is really installed is checked further down, through
                        // PortalUtil.
                        boolean isPkgInstalled = !StringUtils.isBlank(portalModel
                                .getPackageName());
                        if (isPkgInstalled) {

                            // For this customer number and app name the click does nothing. The
                            // early return also skips the open-tracking events below.
                            if ("10000".equals(shellContext.getCurCust3gNo()) && "讯通".equals(portalModel.getAppName()))
                                return;

                            // These three app ids are opened through LightAppJump instead of a
                            // native launch. Each return skips the open-tracking events.
                            if (!TextUtils.isEmpty(portalModel.getAppId()) && ("1183995".equals(portalModel.getAppId()))) {
                                LightAppJump.getLightAppTicketAndHr(mActivity, portalModel);
                                return;
                            }
                            if (!TextUtils.isEmpty(portalModel.getAppId()) && ("1186341".equals(portalModel.getAppId()))) {
                                LightAppJump.getLightAppTicketAndHr(mActivity, portalModel);
                                return;
                            }
                            if (!TextUtils.isEmpty(portalModel.getAppId()) && ("11819547".equals(portalModel.getAppId()))) {
                                LightAppJump.getLightAppTicketAndHr(mActivity, portalModel);
                                return;
                            }


                            KLog.e("melvenix", "跳转到日程的url=======" + portalModel.getAppDldURL());

                            if (PortalUtil.getInstance(mActivity).isAppInstalled(
                                    portalModel.getPackageName())) {
                                // The client schema becomes the intent's data URI. setPackage
                                // limits resolution to the app's own package.
                                String clientScheme = portalModel.getAppClientSchema();
                                Uri u = Uri.parse(clientScheme);
                                Intent it = new Intent();
                                it.setData(u);
                                it.setPackage(portalModel.getPackageName());
                                Bundle bd = new Bundle();
                                // loginId - user id - token - openToken -
                                // tokenSecret
                                String openId = UserPrefs.getOpenId();
                                String userId = UserPrefs.getUser().id;
                                String wbToken = UserPrefs.getToken();
                                String XTToken = AppSPConfigModule.getInstance().fetchString("openToken");
                                String wbTokenSecret = UserPrefs.getTokenSecret();
                                // Joins the login fields with commas in this fixed order: openId,
                                // userId, wbToken, XTToken, wbTokenSecret. The string is encrypted
                                // with DESUtils, Base64-encoded and passed as the "allLoginMsg"
                                // extra. If any step throws, the extra is left out and the launch
                                // still goes ahead.
                                String allLoginMsg = openId
                                        + "," + userId + "," + wbToken + ","
                                        + XTToken + "," + wbTokenSecret;
                                try {
                                    bd.putString(
                                            "allLoginMsg",
                                            Base64.encode(DESUtils.encrypt(allLoginMsg.getBytes("UTF-8"), "YOUR_DES_KEY")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                it.putExtras(bd);
                                // When no activity in the package handles the schema URI,
                                // startActivity throws. The fallback then starts the package
                                // through PortalUtil with the same bundle.
                                try {
                                    mActivity.startActivity(it);
                                } catch (Exception e) {
                                    PortalUtil.getInstance(mActivity).startApp(bd,
                                            portalModel.getPackageName());
                                }
                            } else {
                                // 如果不安装去下载
                                AppOperationsUtil.showAlter(mActivity, portalModel);
                            }
                        } else {
                            // 如果不安装去下载
                            AppOperationsUtil.showAlter(mActivity, portalModel);
                        }

                        // Both the launch path and the download prompt reach these tracking calls.
                        // Only the early returns above skip them.
                        if ("一呼百应".equals(portalModel.getAppName())) {
                            TrackUtil.traceEvent(mActivity, "app_mass_response_open");
                        }
                        TrackUtil.traceEvent(mActivity, "app_open");
                    } else {

                        // The synthetic entry stores a drawable resource id as a string. It is
                        // parsed back here, and only the "+" icon leads anywhere; any other id is
                        // ignored.
                        int id = Integer.parseInt(portalModel.getDefaultDrawableId());
                        switch (id) {
                            case R.drawable.app_img_tianjia_normal:
                                TrackUtil.traceCountlyEvent("app_add");
                                gotoAddAppActivity();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onItemDeleteClick(int position, Object object, AppSortedSectionAdapter appSortedSectionAdapter) {
                // Only starts the server delete. The local list and the database change later,
                // once the server confirms.
                PortalModel portalModel = (PortalModel) object;
                delApp(portalModel);
            }

            @Override
            public void onItemLongClick(int position, Object object) {
                // Long press does nothing on the "+" entry (matched by its display name) or while
                // already editing. Otherwise it switches to the edit variant of the current
                // display mode.
                PortalModel portalModel = (PortalModel) object;

                // 如果当前在编辑模式不做处理 以及 点的是 增 删 图标
                if (portalModel.getAppName().equals(mActivity.getString(R.string.add_application))
                        || mAppSortedAdapter.isbEditMode()) {
                    return;
                }
                // 长按进入编辑模式
                switch (mCurrentMode) {
                    case NORMAL_MODE_NORMAL:
                        changeMode(Mode.NORMAL_MODE_EDIT);
                        break;
                    case SORTED_MODE_NORMAL:
                        changeMode(Mode.SORTED_MODE_EDIT);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isDefaultAppsInLocal replaces this list with the database rows, so cached apps show at
        // once. The server fetch then refreshes them through its callback when the device is
        // online.
        portalModels = new ArrayList<>();
        if (isDefaultAppsInLocal()) {
            refreshGridView();
        }
        if (NetworkUtils.isNetConnect(mActivity)) {
            remoteAppToUser(0);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lets onMCloudParamLastupdateTimeEvent receive bus events until onDestroy
        // unregisters it.
        isRun = true;
        BusProvider.register(XTApplicationFragment.this);
    }

    /**
     * Each such bus event triggers a fresh fetch of the user's app list from the server.
     */
    @Subscribe
    public void onMCloudParamLastupdateTimeEvent(final MCloudParamLastUpdateTimeChangeEvent event) {
        remoteAppToUser(0);
    }


    /**
     * 删除后更新本地列表和数据库
     */
    private void deletLocalAppData() {
        // Relies on deleteitem having been set, which the handler does from the message object.
        // Only the first entry with a matching app id is removed. The break must follow the
        // remove, because continuing the for-each after changing the list would throw
        // ConcurrentModificationException.
        String appId = deleteitem.getAppId();
        for (PortalModel portalModel : portalModels) {

            if (portalModel == null) {
                return;
            }

            if (appId != null && appId.equals(portalModel.getAppId())) {

                portalModels.remove(portalModel);
                break;
            }
        }
        // Rebuilt without the "+" entry because deletes happen in edit mode, and edit-mode data is
        // built with isAdd false.
        mAppSortedAdapter.setDatas(getMyZoneList(false, portalModels));
        mAppSortedAdapter.notifyDataSetChanged();
        // 删除数据库中的portalModel
        deleteAppInDatabase(deleteitem);
    }

    private XTAppChooseDaoHelper portalModelHelper;
    private LinearLayout recommend_loading_layout;

    /**
     * Two display layouts, each with a normal and an edit state. Long press, onClick, saveOrder
     * and onBackPress move between them, and only through changeMode.
     */
    private enum Mode {
        SORTED_MODE_NORMAL, SORTED_MODE_EDIT, NORMAL_MODE_NORMAL, NORMAL_MODE_EDIT
    }

    private Mode mCurrentMode = Mode.NORMAL_MODE_NORMAL;

    /**
     * 从服务器获取个人应用列表
     */
    private void remoteAppToUser(int portalType) {
        // 添加加载
        recommend_loading_layout.setVisibility(View.VISIBLE);

        // The empty response object is passed in to be filled. The callback gets it back as a
        // Response and casts it.
        AppQueryUserListRequest listApp = new AppQueryUserListRequest();

        AppQueryUserListResponse res = new AppQueryUserListResponse();

        NetInterface.doSimpleHttpRemoter(listApp, res, new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {

                // The loader is hidden whether or not the call succeeded. On failure, the list
                // keeps whatever it was already showing.
                recommend_loading_layout.setVisibility(View.GONE);
                if (r.isOk()) {
                    AppQueryUserListResponse re = (AppQueryUserListResponse) r;

                    List<PortalModel> listPortalModel = re.getPortalModels();

                    updateDate(listPortalModel);
                }
            }
        });
    }

    private void updateDate(List<PortalModel> listPortalModel) {
        // The list is rebuilt from the database after the insert, not taken from the argument.
        // clear and addAll keep the same list instance, and refreshGridView then appends to it.
        portalModelHelper.insertAppointedApps(listPortalModel, 0);
        List<PortalModel> listPortalModels = portalModelHelper.queryAll();
        DebugTool.info("XTApplicationFragment", listPortalModels.size() + "");
        portalModels.clear();
        portalModels.addAll(listPortalModels);

        refreshGridView();
    }

    /**
     * 按照 tagName 选项对数据进行分组
     *
     * @param isAdd  增加添加标记
     */
    private List<AppSortedEntity> getMyZoneList(boolean isAdd, List<PortalModel> datas) {
        // Groups are kept in a HashMap keyed by tagName, so group order follows the map's
        // iteration order, not the input order. Within a group, input order is kept. Example:
        // A(tag X), B(tag 个人服务), C(tag X) gives [个人服务: B] first, then [X: A, C].
        List<AppSortedEntity> appSortedEntityList = new ArrayList<>();

        Map<String, List<PortalModel>> sortedDatas = new HashMap<>();
        for (PortalModel portalModel : datas) {
            // Every entry must have a non-null app name, because the name is compared here. With
            // isAdd false, the "+" entry is dropped by matching its display name.
            if (!isAdd && portalModel.getAppName().equals(getResources().getString(R.string.add_application))) {
                continue;
            }
            if (!sortedDatas.containsKey(portalModel.tagName)) {
                List<PortalModel> list = new ArrayList<>();
                list.add(portalModel);
                sortedDatas.put(portalModel.tagName, list);
            } else {
                List<PortalModel> list = sortedDatas.get(portalModel.tagName);
                list.add(portalModel);
            }
        }

        for (String key : sortedDatas.keySet()) {
            AppSortedEntity appSortedEntity = new AppSortedEntity();
            appSortedEntity.mMode = AppSortedEntity.Mode.SORTED_MODE;

            appSortedEntity.mTag = key;
            appSortedEntity.mAppList = sortedDatas.get(key);

            if (appSortedEntity.mAppList != null && appSortedEntity.mAppList.size() > 0) {
                // Reassigns the tag from the group's first app. That value is the same tagName
                // that was used as the key.
                appSortedEntity.mTag = sortedDatas.get(key).get(0).tagName;
            }

            appSortedEntityList.add(appSortedEntity);
        }

        AppSortedEntity sortedEntity = null;

        // “个人服务”分组排在第一位
        for (int i = 0; i < appSortedEntityList.size(); i++) {
            if ("个人服务".equals(appSortedEntityList.get(i).mTag)) {
                sortedEntity = appSortedEntityList.remove(i);
                break;
            }
        }

        if (sortedEntity != null) {
            appSortedEntityList.add(0, sortedEntity);
        }
        return appSortedEntityList;
    }

    private boolean isDefaultAppsInLocal() {
        // Side effect: portalModels is replaced by the database contents, not just tested.
        portalModels = portalModelHelper.queryAll();
        return portalModels.size() != 0;
    }

    /**
     * Runs when the tab is shown in its host. The cast means the parent must be a
     * HomeMainFragmentActivity. It binds the edit bar and hides the title bar's right button.
     */
    @Override
    public void onShowInParentActivity(final Activity parent) {

        TrackUtil.traceEvent(parent, "bottombar_app");
        TrackUtil.traceCountlyEvent("app_tab_count");
        final HomeMainFragmentActivity parentActivity = (HomeMainFragmentActivity) parent;
        initTabAppEditTitle(parentActivity);
        mTitleBar = ((HomeMainFragmentActivity) parentActivity).getTitleBar();


        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_create);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    /**
     * 将应用编辑状态的标题放到主界面底部
     */
    private void initTabAppEditTitle(HomeMainFragmentActivity parentActivity) {
        // Until this runs, mHomeMainActivity is null, and changeMode skips every bar animation and
        // visibility change.
        mHomeMainActivity = parentActivity;
        mHomeMainFooterView = parentActivity.getMFooterGridMenu();
        mTabAppEditView = parentActivity.getMTabAppEditMode();
        mTabAppEditView.setOnClickListener(this);
        mEditDone = ((TextView) mTabAppEditView.findViewById(R.id.tv_done));
        mEditDone.setOnClickListener(this);
    }

    /**
     * 保存当前分组编辑后的应用排序
     */
    private void saveOrder() {
        // Acts only in the two edit modes; in the normal modes a "done" click changes nothing. The
        // mode switches right away, before the server answers the order request.
        switch (mCurrentMode) {
            case NORMAL_MODE_EDIT:
                List<AppSortedEntity> appSortedEntities = mAppSortedAdapter.getDatas();
                if (appSortedEntities != null && appSortedEntities.size() > 0) {
                    saveAppOrder(shownApps());
                    changeMode(Mode.NORMAL_MODE_NORMAL);
                } else {
                    // 编辑到没有应用时，退出编辑状态
                    List<PortalModel> portalModels = new ArrayList<>();
                    saveAppOrder(portalModels);

                    changeMode(Mode.NORMAL_MODE_NORMAL);
                }
                break;
            case SORTED_MODE_EDIT:
                saveAppOrder(shownApps());
                changeMode(Mode.SORTED_MODE_NORMAL);
                break;
        }
    }

    /** 各组的应用，按显示的顺序（保存的列表就是本地列表，只取一组会丢掉其他组） */
    private List<PortalModel> shownApps() {
        // Flattens the adapter's groups in display order. Whatever the adapter currently holds is
        // included.
        List<PortalModel> apps = new ArrayList<>();
        for (AppSortedEntity entity : mAppSortedAdapter.getDatas()) {
            apps.addAll(entity.mAppList);
        }
        return apps;
    }

    /**
     * 保存应用分组顺序
     *
     * @param portalModels 应用列表
     */
    private void saveAppOrder(final List<PortalModel> portalModels) {
        // The person id and open eid come from Me, and the apps are passed as the sort list. On
        // success, updateDate writes this list into the database and reloads it, so the local
        // order follows what was saved. On failure, only a toast with the error is shown.
        AppOrderRequest appOrderRequest = new AppOrderRequest();
        appOrderRequest.setPersonId(Me.get().id);
        appOrderRequest.setmID(Me.get().open_eid);
        appOrderRequest.setSortAppIds(portalModels);

        AppOrderResponse appOrderResponse = new AppOrderResponse();

        NetInterface.doHttpRemote(getActivity(), appOrderRequest, appOrderResponse, new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    updateDate(portalModels);
                } else {
                    Toast.makeText(getActivity(), r.getError(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * "+"号或者列表分组项重新排序后更新
     */
    private void refreshGridView() {
        // A new "+" entry is appended on every call. Callers reload portalModels from the database
        // first, as updateDate and remoteGetPortalList do, so only one "+" entry stays in the
        // list. Its drawable id, stored as a string, is what the click handler uses to recognise
        // it.
        PortalModel addend_portalModel = new PortalModel();
        addend_portalModel.setAppName(mActivity.getString(R.string.add_application));
        addend_portalModel.setDefaultDrawableId(String.valueOf(R.drawable.app_img_tianjia_normal));
        portalModels.add(addend_portalModel);
        mAppSortedAdapter.setDatas(getMyZoneList(true, portalModels));
        mAppSortedAdapter.notifyDataSetChanged();
    }

    private void remoteGetPortalList(final PortalModel portalModel) {
        // Reads the database on the task manager's thread and refills portalModels there. success
        // then appends the "+" entry and rebinds the adapter. fail does nothing, so the list stays
        // as it was.
        TaskManager.TaskRunnable task = new TaskManager.TaskRunnable<Object>() {
            @Override
            public void run(Object params) throws AbsException {
                List<PortalModel> listPortalModels = portalModelHelper
                        .queryAll();
                portalModels.clear();
                portalModels.addAll(listPortalModels);
            }

            @Override
            public void fail(Object params, AbsException e) {
            }

            @Override
            public void success(Object params) {

                refreshGridView();

            }

        };
        TaskManager.runInConcurrentTaskManager(null, task);
    }

    /**
     * The app awaiting local removal. delApp sets it before the server call, and the handler sets
     * it again from the message object.
     */
    PortalModel deleteitem;

    private void delApp(final PortalModel item) {
        deleteitem = item;
        if (portalModels != null) {
            remoteDelAppFromUser(item);
        }
    }

    /**
     * Message 2 carries the PortalModel the server confirmed as deleted. Local removal runs in
     * handleMessage, on the looper this handler was created on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    deleteitem = (PortalModel) msg.obj;
                    deletLocalAppData();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 从服务器删除个人应用
     */
    private void remoteDelAppFromUser(final PortalModel item) {
        // Apps of type 101 are sent with the isyunapp flag set to "1"; other apps leave it unset.
        AppDelFromUserRequest addApp = new AppDelFromUserRequest();
        addApp.setAppIds(item.getAppId());
        if (item.getAppType() == 101) {
            addApp.setIsyunapp("1");
        }
        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(), new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {

                // Local data changes only after the server confirms. On failure the app stays in
                // the list and a toast is shown.
                if (r.isOk()) {
                    handler.obtainMessage(2, item).sendToTarget();
                    Toast.makeText(getActivity(), getString(R.string.yuanchengshanchuyichenggong), Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.yiluoyichangshanchushibai), Toast.LENGTH_LONG)
                            .show();
                }

            }
        });
    }

    /**
     * 删除数据库应用
     */
    private void deleteAppInDatabase(final PortalModel portalModel) {
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Only rows with no default drawable id and portal type 1 are removed. Any other
                // row stays in the database, so a later reload from the database brings it back.
                if (portalModel.getDefaultDrawableId() == null
                        && portalModel.getPortalType().intValue() == 1) {
                    portalModelHelper.delete(portalModel);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
            }

        }, new Void[]{});
    }

    /**
     * 添加应用
     */
    private void gotoAddAppActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, AddAppActivity.class);
        // Uses REQ_PERSON_ALL, so the result is handled by the first case in onActivityResult.
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    /**
     * 搜索
     */
    private void gotoSearchAppActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, ApplicationAllSearchActivity.class);
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the window that onResume opened: isRun goes false and bus events stop.
        isRun = false;
        BusProvider.unregister(XTApplicationFragment.this);
    }

    public static final int REQ_PERSON_ALL = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PERSON_ALL:
                if (Activity.RESULT_OK == resultCode) // 新加应用
                {
                    // Looks up the chosen app in the database by its id. The server add runs only
                    // when the app is found, but the list reload runs either way.
                    String appId = data.getStringExtra(APP_ID);
                    final PortalModel item = portalModelHelper.query(appId);
                    if (item != null) {
                        remoteAddAppToUser(item);
                    }
                    // Reloads from the database without waiting for the server add to finish.
                    remoteGetPortalList(item);

                    // 判断没有安装此应用,需要提示是否安装
                    if (item != null && !StringUtils.isBlank(item.getPackageName()) && !PortalUtil.getInstance(mActivity).isAppInstalled(item.getPackageName())) {
                        // 这几类应用类型不提示安装
                        if (item.getAppType() != 2 && item.getAppType() != 4 && item.getAppType() != 5) {
                            // The install prompt appears only when the package name is present,
                            // the package is not installed, and the app type is not 2, 4 or 5.
                            AppOperationsUtil.showInstallDialog(mActivity, item);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // tv_sorted_display switches between the two edit modes and does nothing in the normal
        // modes. tv_done saves the order through saveOrder.
        int nId = v.getId();
        switch (nId) {
            // 列表显示切换
            case R.id.tv_sorted_display:
                switch (mCurrentMode) {
                    case NORMAL_MODE_EDIT:
                        changeMode(Mode.SORTED_MODE_EDIT);
                        break;
                    case SORTED_MODE_EDIT:
                        changeMode(Mode.NORMAL_MODE_EDIT);
                        break;
                }

                break;
            // 完成编辑
            case R.id.tv_done:
                saveOrder();
                break;
        }
    }

    public void onBackPress() {
        // Either edit mode returns to NORMAL_MODE_NORMAL without saving the order, even when
        // starting from SORTED_MODE_EDIT. In a normal mode, back sends the whole task to the
        // background.
        switch (mCurrentMode) {
            case NORMAL_MODE_EDIT:
            case SORTED_MODE_EDIT:
                changeMode(Mode.NORMAL_MODE_NORMAL);
                break;
            case NORMAL_MODE_NORMAL:
            case SORTED_MODE_NORMAL:
                ((HomeMainFragmentActivity) mActivity).moveTaskToBack();
                break;
        }
    }

    public void cancleDeleteState() {
    }

    private void updateNewApp(PortalModel portalModel) {
        // Replaces the first entry whose default drawable id matches this app's. Apps with no
        // drawable id match nothing, and the method returns at once.
        String appDrawableId = portalModel.getDefaultDrawableId();
        if (appDrawableId != null) {
            for (int i = 0; i < portalModels.size(); i++) {
                if (appDrawableId.equals(portalModels.get(i).getDefaultDrawableId())) {
                    portalModels.set(i, portalModel);
                    break;
                }
            }
        } else {
            return;
        }
    }

    private void deleteNewApp(PortalModel genericAppForm) {
        if (genericAppForm != null && genericAppForm.isNewApp()) {
            genericAppForm.setIsNewApp(false);
            updateNewApp(genericAppForm);
        }
    }

    private void checkShowShareTips() {
        if (AppPrefs.getIsNeedShowMyFileTips()) {
            AppPrefs.setIsNeedShowMyFileTips(false);
            if (mTipsApplicationMyFileDialog == null) {
                mTipsApplicationMyFileDialog = new TipsApplicationMyFileDialog(mActivity);
            }
            mTipsApplicationMyFileDialog.show();

        }
    }

    private void remoteAddAppToUser(PortalModel item) {
        AppAddToUserRequest addApp = new AppAddToUserRequest();
        // Only the app id is sent. The callback does nothing with the result.
        addApp.setAppIds(item.getAppId());
        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk()) {

                } else {

                }
            }
        });
    }

    /**
     * 切换模式
     */
    private void changeMode(Mode mode) {
        // Whether the adapter data is rebuilt, and which bar animation plays, both depend on the
        // old mode. For that reason mCurrentMode is assigned only after the switch.
        switch (mode) {
            case NORMAL_MODE_NORMAL:
                // Example: from NORMAL_MODE_EDIT the list is rebuilt with "+", and
                // startAnimate(false) slides the edit bar out and the footer in. From
                // SORTED_MODE_EDIT nothing is rebuilt, and the bar is hidden and the footer shown
                // at once, without animation.
                if (mCurrentMode == Mode.NORMAL_MODE_NORMAL ||
                        mCurrentMode == Mode.SORTED_MODE_NORMAL ||
                        mCurrentMode == Mode.NORMAL_MODE_EDIT) {
                    mAppSortedAdapter.setDatas(getMyZoneList(true, portalModels));
                }
                mAppSortedAdapter.setEditMode(false);

                mAppSortedAdapter.notifyDataSetChanged();

                // 显示 底部 导航图标
                if (mHomeMainActivity != null) {
                    if (mCurrentMode == Mode.NORMAL_MODE_EDIT) {
                        // 正常模式 编辑Bar 需要隐藏
                        startAnimate(false);
                    } else {
                        mHomeMainActivity.getMTabAppEditMode().setVisibility(View.GONE);
                        mHomeMainActivity.getMFooterGridMenu().setVisibility(View.VISIBLE);
                    }
                }

                if (mTitleBar != null) {
                }
                break;
            case SORTED_MODE_NORMAL:
                // The list is rebuilt with "+" from every mode except NORMAL_MODE_EDIT. The exit
                // animation runs unless the old mode was NORMAL_MODE_NORMAL.
                if (mCurrentMode == Mode.SORTED_MODE_NORMAL ||
                        mCurrentMode == Mode.NORMAL_MODE_NORMAL ||
                        mCurrentMode == Mode.SORTED_MODE_EDIT) {
                    mAppSortedAdapter.setDatas(getMyZoneList(true, portalModels));
                }
                mAppSortedAdapter.setEditMode(false);

                mAppSortedAdapter.notifyDataSetChanged();

                if (mHomeMainActivity != null) {
                    if (mCurrentMode != Mode.NORMAL_MODE_NORMAL) {
                        startAnimate(false);
                    }
                }

                if (mTitleBar != null) {
                }
                break;
            case NORMAL_MODE_EDIT:
                // Always rebuilt without "+". The bar animates in only when leaving
                // NORMAL_MODE_NORMAL, so switching from SORTED_MODE_EDIT keeps the bar that is
                // already shown.
                mAppSortedAdapter.setDatas(getMyZoneList(false, portalModels));
                mAppSortedAdapter.setEditMode(true);

                mAppSortedAdapter.notifyDataSetChanged();

                if (mHomeMainActivity != null) {
                    if (mCurrentMode == Mode.NORMAL_MODE_NORMAL) {
                        startAnimate(true);
                    }
                }

                if (mTitleBar != null) {
                }
                break;
            case SORTED_MODE_EDIT:
                // Rebuilt only when coming from NORMAL_MODE_EDIT. After a long press from
                // SORTED_MODE_NORMAL, the adapter keeps its current data. The bar animates in
                // unless the old mode was NORMAL_MODE_EDIT.
                if (mCurrentMode == Mode.NORMAL_MODE_EDIT) {
                    mAppSortedAdapter.setDatas(getMyZoneList(false, portalModels));
                }
                mAppSortedAdapter.setEditMode(true);

                mAppSortedAdapter.notifyDataSetChanged();

                if (mHomeMainActivity != null) {
                    if (mCurrentMode != Mode.NORMAL_MODE_EDIT) {
                        startAnimate(true);
                    }
                }

                if (mTitleBar != null) {
                }
                break;
        }

        mCurrentMode = mode;
    }

    /**
     * 开始动画
     */
    private void startAnimate(boolean editMode) {
        // The bar is made visible before either animation starts so the enter animation can be
        // seen. The listeners then set the final visibility, and the exit animation leaves it
        // GONE.
        mHomeMainActivity.getMTabAppEditMode().setVisibility(View.VISIBLE);

        Animation tabAppEditEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.app_tab_edit_bar_enter);
        Animation tabAppEditExit = AnimationUtils.loadAnimation(getActivity(), R.anim.app_tab_edit_bar_exit);

        tabAppEditEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHomeMainActivity.getMTabAppEditMode().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHomeMainActivity.getMTabAppEditMode().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        tabAppEditExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHomeMainActivity.getMTabAppEditMode().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHomeMainActivity.getMTabAppEditMode().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // editMode true slides the edit bar in; false slides it out.
        if (editMode) {
            mHomeMainActivity.getMTabAppEditMode().startAnimation(tabAppEditEnter);
        } else {
            mHomeMainActivity.getMTabAppEditMode().startAnimation(tabAppEditExit);
        }

        Animation footerEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.app_tab_footer_enter);
        Animation footerEditExit = AnimationUtils.loadAnimation(getActivity(), R.anim.app_tab_footer_exit);

        footerEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHomeMainActivity.getMFooterGridMenu().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHomeMainActivity.getMFooterGridMenu().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        footerEditExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHomeMainActivity.getMFooterGridMenu().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHomeMainActivity.getMFooterGridMenu().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The footer moves the other way from the edit bar: it exits while editing starts and
        // enters when editing ends.
        if (editMode) {
            mHomeMainActivity.getMFooterGridMenu().startAnimation(footerEditExit);
        } else {
            mHomeMainActivity.getMFooterGridMenu().startAnimation(footerEnter);
        }
    }
}
