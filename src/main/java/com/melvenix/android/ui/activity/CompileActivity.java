/*
 * Runs the editing screen for the home-app shortcuts. The drag grid at the top shows the home apps
 * in shortcutportalModels. The grid below shows every app of the user in portalModels, followed by
 * a trailing "add" tile. Each resume with a network connection clears both lists and asks the
 * server for the app list. The response is written to the local store, fills portalModels, and its
 * home-flagged entries become the shortcuts. Adding a home app, deleting one or dragging one sends
 * a server request. A successful add or delete posts a handler message that repeats the full
 * reload, and a finished drag uploads the new order.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity3;
import com.melvenix.android.ui.adapter.CompileAdapter;
import com.melvenix.android.ui.adapter.GVmyappAdapter;
import com.melvenix.android.ui.view.DragGridView;
import com.melvenix.android.ui.view.MyGridView;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.TimeUtils;
import com.melvenix.android.util.ToastUtils;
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
import com.dornemex.eas.eclite.ui.utils.PortalUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.HomeAppAddToUserRequest;
import com.dornemex.emp.net.message.mcloud.AppOrderResponse;
import com.dornemex.emp.net.message.mcloud.HomeAppOrderRequest;

import java.util.ArrayList;
import java.util.List;

public class CompileActivity extends SwipeBackActivity3 {
    /**
     * Request code for the add-app screen; a RESULT_OK return from it triggers the add flow in
     * onActivityResult.
     */
    private final int REQ_PERSON_ALL = 1;
    /**
     * Serves both as the request code that closes this screen in onActivityResult and as handler
     * message 2, which the delete callback sends to trigger a reload.
     */
    private final int HOME_APP_FRAG = 2;
    private DragGridView dgview;
    private TextView tv_done;
    private CompileAdapter compileAdapter;
    private GVmyappAdapter gVmyappAdapter;
    private List<PortalModel> portalModels;
    private List<PortalModel> shortcutportalModels;
    private MyGridView gv_my_app;
    private XTAppChooseDaoHelper portalModelHelper;
    private LinearLayout ll_add_app;
    private PortalModel additem;
    private PortalModel deleteitem;
    // set by an add's result, whose reload from the store shows the added app: onResume then
    // starts no server reload, which could be answered before the add is kept
    private boolean appAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compile);
        TimeUtils.getcurrentTime("来到了首页app编辑页面");
        initView();
        initListener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared on every resume, so only the first resume after an add skips the
        // server reload.
        if (!appAdded) {
            upLoadApp();
        }
        appAdded = false;
    }

    private void initView() {
        portalModels = new ArrayList<PortalModel>();
        shortcutportalModels = new ArrayList<PortalModel>();
        portalModelHelper = new XTAppChooseDaoHelper("");
        dgview = (DragGridView) findViewById(R.id.dg_view);
        gv_my_app = (MyGridView) findViewById(R.id.gv_my_app);
        tv_done = (TextView) findViewById(R.id.tv_done);
        ll_add_app = (LinearLayout) findViewById(R.id.ll_add_app);
        compileAdapter = new CompileAdapter(CompileActivity.this);
        dgview.setAdapter(compileAdapter);
        // Drag must be enabled for the onChange and onChanged callbacks set in initListener to
        // fire.
        dgview.setIsCanDrag(true);
        // 获取App的列表
        gVmyappAdapter = new GVmyappAdapter(this);
        gv_my_app.setAdapter(gVmyappAdapter);
        // The bottom grid's height is computed only here, from what the adapter holds right after
        // construction; later data changes don't call this method again.
        setListViewHeightBasedOnChildren(gv_my_app);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PERSON_ALL:
                // The data intent is read without a null check, so this path expects the add
                // screen to always return one.
                if (RESULT_OK == resultCode) { // 已增加出现app的情况
                    // 要刷新界面
                    String appId = data.getStringExtra("app_id");
                    // The returned app is looked up in the local database; item may be null here,
                    // so the add request is only sent for an app that was found.
                    PortalModel item = portalModelHelper.query(appId);
                    if (item != null) {
                        remoteAddAppToUser(item);
                    }
                    // 刷新应用页面
                    remoteGetPortalList(item);
                    // Set after both requests are started, so the onResume that follows this
                    // result skips its reload.
                    appAdded = true;
                    if (item != null && !StringUtils.isBlank(item.getPackageName())) {
                        boolean isInstalled = PortalUtil.getInstance(this).isAppInstalled(item.getPackageName());
                        // The install prompt needs three things: a package name, the package not
                        // being on the device, and an app type outside 2, 4 and 5.
                        if (!isInstalled && item.getAppType() != 2 && item.getAppType() != 4 && item.getAppType() != 5) {
                            AppOperationsUtil.showInstallDialog(this, item);
                        }
                    }
                }
                break;
            case HOME_APP_FRAG:
                // Any return from a request with this code closes the editor, whatever the result
                // code.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both lists are emptied before the reload; without offline network nothing is cleared or
     * refetched.
     */
    private void upLoadApp() {
        if (NetworkUtils.isNetConnect(this)) {
            portalModels.clear();
            shortcutportalModels.clear();
            // Right after the clear, the bottom grid holds only the add tile. The empty shortcut
            // list hides the drag grid and shows the add placeholder until the server answers.
            refreshGridView();
            refreshCompileDragGridView();
            remoteAppToUser();
        }
    }

    public void initListener() {
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompileActivity.this.finish();
            }
        });

        gv_my_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last entry is the add tile that refreshGridView appends. For example, with
                // three apps plus the tile (size 4), position 3 opens the add screen and positions
                // 0 to 2 add a home app.
                if (position == portalModels.size() - 1) {
                    gotoAddAppActivity();
                } else {
                    // The limit of four shortcuts is checked against the local list before any
                    // request. With four shortcuts already present, a fifth tap only shows a
                    // toast.
                    if (shortcutportalModels.size() >= 4) {
                        ToastUtils.showMessage(CompileActivity.this, R.string.complie_app);
                        return;
                    }
                    bulkInsertHomeapp(portalModels.get(position));
                }
            }

        });
        gVmyappAdapter.setmItemClickListener(new GVmyappAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, PortalModel portalModel) {
            }

            @Override
            public void onItemLongClick(int position, PortalModel portalModel) {

            }

            @Override
            public void onItemDeleteClick(int position, PortalModel portalModel, GVmyappAdapter.ViewHolder vh) {
                if (shortcutportalModels.size() >= 4) {
                    ToastUtils.showMessage(CompileActivity.this, R.string.complie_app);
                    return;
                }
                // The adapter's delete-button callback also adds the tapped app to the home
                // shortcuts, under the same four-item limit.
                bulkInsertHomeapp(portalModels.get(position));
            }
        });
        compileAdapter.setmItemClickListener(new CompileAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, PortalModel portalModel) {

            }

            @Override
            public void onItemLongClick(int position, PortalModel portalModel) {

            }

            @Override
            public void onItemDeleteClick(int position, PortalModel portalModel) {
                // A removal from the drag grid goes to the server first; the grid changes only
                // after the reload that a successful answer triggers.
                remoteDelAppFromUser(portalModel);
            }
        });

        dgview.setOnChangingListener(new DragGridView.OnChangingListener() {

            @Override
            public void onChange(int from, int to) {
                if (compileAdapter != null) {
                    // Each intermediate move reorders the adapter's data, so by the time onChanged
                    // fires, getDatas already holds the final order.
                    compileAdapter.onChange(from, to);
                }
            }
        });
        dgview.setOnChangedListener(new DragGridView.onChangedListener() {

            @Override
            public void onChanged() {
                // The whole order is uploaded once per completed drag, not per intermediate move.
                saveAppOrder();
            }
        });
    }

    // 保存顺序
    private void saveAppOrder() {
        HomeAppOrderRequest appOrderRequest = new HomeAppOrderRequest();
        appOrderRequest.setPersonId(Me.get().id);
        appOrderRequest.setmID(Me.get().open_eid);
        // The upload carries the adapter's current order, not shortcutportalModels.
        appOrderRequest.setSortAppIds(compileAdapter.getDatas());
        AppOrderResponse appOrderResponse = new AppOrderResponse();

        NetInterface.doHttpRemote(this, appOrderRequest, appOrderResponse, new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {

                if (r.isOk()) {
                    // The local shortcut list is replaced by the dragged order only on success. On
                    // failure the adapter shows the new order while shortcutportalModels keeps the
                    // old one.
                    shortcutportalModels.clear();
                    shortcutportalModels.addAll(compileAdapter.getDatas());
                } else {
                    Toast.makeText(CompileActivity.this, r.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The back button is hidden, so the right-hand "done" button and tv_done are the on-screen
        // ways to leave.
        mTitleBar.setLeftBtnStatus(View.GONE);
        mTitleBar.setTopTitle(R.string.footer_menu_compile);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setRightBtnText(R.string.carry_out);
        mTitleBar.setRightBtnTextColor(R.color.app_edit_done_btn_text_color);
        mTitleBar.getTopRightBtn().setBackgroundResource(R.drawable.bg_app_edit_done_btn);


    }

    // 按每行4列累加行高，设置GridView的高度
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取listview的适配器
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // 当适配器为空时
            return;
        }

        // One item is measured per row of four, and the heights are summed. With 9 items, rows
        // start at 0, 4 and 8, so three heights are added. An empty adapter yields height 0.
        int totalHeight = 0;
        int col = 4;
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            View listItem = listAdapter.getView(i, null, listView); // 计算子项的高度
            // A measure spec of 0 means UNSPECIFIED with size 0, so each item reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

    // 数据库中是否有数据
    private boolean isDefaultAppsInLocal() {
        portalModels.clear();
        shortcutportalModels.clear();
        // Both lists are filled from the same full query, so the shortcuts loaded here are not
        // filtered by the home flag. The result is true exactly when the store returns any app.
        portalModels.addAll(portalModelHelper.queryAll());
        shortcutportalModels.addAll(portalModelHelper.queryAll());
        return portalModels.size() != 0 || shortcutportalModels.size() != 0;
    }

    /**
     * Appends the "add" tile to the list just reloaded.
     */
    private void refreshGridView() {
        // Each call appends one more tile, so every caller first clears or replaces portalModels
        // to keep a single tile at the end.
        PortalModel model = new PortalModel();
        model.setAppName(getString(R.string.add_application));
        model.setDefaultDrawableId(String.valueOf(R.drawable.app_img_tianjia_normal));
        portalModels.add(model);
        // The bottom adapter gets the shortcut list as well as the app list.
        gVmyappAdapter.setDatas(portalModels, shortcutportalModels);
        gVmyappAdapter.notifyDataSetChanged();

    }

    private void refreshCompileDragGridView() {
        compileAdapter.setDatas(shortcutportalModels);
        compileAdapter.notifyDataSetChanged();
        // The bottom grid is notified too, because it was handed shortcutportalModels in
        // refreshGridView.
        gVmyappAdapter.notifyDataSetChanged();
        // An empty shortcut list swaps the drag grid for the add placeholder.
        if (shortcutportalModels.size() != 0) {
            dgview.setVisibility(View.VISIBLE);
            ll_add_app.setVisibility(View.GONE);
        } else {
            dgview.setVisibility(View.GONE);
            ll_add_app.setVisibility(View.VISIBLE);
        }
    }

    private void remoteAppToUser() {
        AppQueryUserListRequest listApp = new AppQueryUserListRequest();
        listApp.setHomeApp("88");
        AppQueryUserListResponse res = new AppQueryUserListResponse();
        NetInterface.doSimpleHttpRemoter(listApp, res,
                new AsynCallback<Response>() {
                    public void callback(Response r) {
                        // A failed answer changes nothing, so the lists cleared by upLoadApp stay
                        // empty apart from the add tile.
                        if (r.isOk()) {
                            AppQueryUserListResponse re = (AppQueryUserListResponse) r;
                            List<PortalModel> listPortalModel = re.getPortalModels();
                            // updateDate runs first: it writes the store, fills portalModels and
                            // appends the tile. Only then are the home apps filtered from the same
                            // server list.
                            updateDate(listPortalModel);
                            updateHomeDate(listPortalModel);
                        }
                    }
                });
    }

    private void updateHomeDate(List<PortalModel> listPortalModel) {
        shortcutportalModels.clear();
        List<PortalModel> homeAppList = new ArrayList<PortalModel>();
        for (int i = 0; i < listPortalModel.size(); i++) {
            // Only entries whose home flag is 1 become shortcuts. For example, 5 returned apps
            // with 2 flagged show 2 items in the drag grid, while all 5 stay in the bottom grid.
            if (listPortalModel.get(i).getHomeApp() == 1) {
                homeAppList.add(listPortalModel.get(i));
            }

        }
        shortcutportalModels.addAll(homeAppList);
        // 刷新首页应用的界面
        refreshCompileDragGridView();
    }

    private void updateDate(List<PortalModel> listPortalModel) {
        // The server list is saved locally; remoteGetPortalList reads it back later through
        // queryAll.
        portalModelHelper.insertAppointedApps(listPortalModel, 0);
        portalModels.clear();
        // The elements are copied into portalModels, so the tile added next never reaches
        // listPortalModel, which updateHomeDate filters afterwards.
        portalModels.addAll(listPortalModel);
        // 刷新应用的界面
        refreshGridView();
    }

    // 跳转到添加应用
    private void gotoAddAppActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AddAppActivity.class);
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    private void remoteAddAppToUser(PortalModel item) {
        AppAddToUserRequest addApp = new AppAddToUserRequest();
        addApp.setAppIds(item.getAppId());
        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(),
                new AsynCallback<Response>() {
                    public void callback(Response r) {
                        // The answer is not acted on either way. The bottom grid is refreshed from
                        // the local store by remoteGetPortalList, which the caller starts right
                        // after this.
                        if (!r.isOk()) {
                        }
                    }
                });
    }

    /**
     * The database read runs off the main thread; portalModels is replaced and the grid is
     * refreshed in success, so the list shown is this read's or onResume's reload, never both.
     */
    private void remoteGetPortalList(PortalModel portalModel) {
        // The list is filled on the worker and read only in success, which TaskManager calls after
        // run completes.
        final List<PortalModel> items = new ArrayList<PortalModel>();
        TaskManager.runInConcurrentTaskManager(null,
                new TaskManager.TaskRunnable<Object>() {

                    public void run(Object data) throws AbsException {
                        items.addAll(portalModelHelper.queryAll());
                    }

                    public void success(Object data) {
                        portalModels.clear();
                        portalModels.addAll(items);
                        refreshGridView();
                    }

                    // On failure the bottom grid keeps whatever it showed before.
                    public void fail(Object data, AbsException exception) {
                    }
                });
    }

    private void bulkInsertHomeapp(PortalModel model) {
        // The tapped app is remembered in a field; the request itself carries only its id.
        additem = model;
        HomeAppAddToUserRequest addApp = new HomeAppAddToUserRequest();
        addApp.setAppIds(model.getAppId());
        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(),
                new AsynCallback<Response>() {
                    public void callback(Response r) {
                        if (r.isOk()) {
                            // The result is routed through the handler, so the reload runs on the
                            // thread that created the handler.
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    /**
     * Created with the activity, this Handler binds to the looper of the thread that builds the
     * activity. Messages 1 and 2 both end in upLoadApp.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    addLocalHomeAppData();
                    break;
                // The delete callback sends HOME_APP_FRAG, which equals 2.
                case 2:
                    deletLocalHomeAppData();
                    break;
                default:
                    break;
            }
        }

    };

    private void addLocalHomeAppData() {
        // The data is refreshed by a full server reload rather than a local edit.
        upLoadApp();
    }

    private void addHomeAppInDatabase(final PortalModel additem2) {
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
            }
        });
    }

    private void remoteDelAppFromUser(PortalModel item) {

        // Remembered in a field; the request carries only the id and the fixed home-app value.
        deleteitem = item;
        AppDelFromUserRequest addApp = new AppDelFromUserRequest();
        addApp.setAppIds(item.getAppId());
        addApp.setHomeApp("88");
        // Only apps of type 101 get the extra flag on the delete request.
        if (item.getAppType() == 101) {
            addApp.setIsyunapp("1");
        }
        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(),
                new AsynCallback<Response>() {
                    public void callback(Response r) {
                        if (r.isOk()) {
                            handler.sendEmptyMessage(HOME_APP_FRAG);
                        }
                    }
                });
    }

    private void deletLocalHomeAppData() {
        // As with an add, the list is rebuilt by a full server reload.
        upLoadApp();
    }

    private void deleteHomeAppInDatabase(final PortalModel portalModel) {
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
            }
        });
    }

}
