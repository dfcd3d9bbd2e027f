/*
 * Browses an organisation tree one level at a time and, in person-select mode, lets the user tick
 * people across levels. Each level is fetched by remoteLoadOrg in one of two modes: the network
 * tree when AppPrefs.getIsNetworkOrgTreeInfo() is set or partnerType is 1, and the local tree
 * otherwise. A loaded level is pushed at the head of that mode's response queue, and a crumb for
 * it is pushed at the head of departmentListSwitch, which the horizontal RecyclerView shows. Back
 * and the title's left button pop both heads and re-render the new head from the cached response,
 * or close the screen when nothing is left. refreshUI fills the sub-organisation list through
 * OrgListAdapter, and refreshQuickPersonUI builds the list header of department heads and members.
 * The shared selection mMSelectedPersons is passed to child screens and handed back to the caller
 * through the IntentExtraData singleton.
 */
package com.dornemex.eas.eclite.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.dailog.ColleagueDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.MyDialogActivity;
import com.melvenix.android.ui.adapter.XTColleagueAdapter;
import com.melvenix.android.ui.fragment.XTColleagueOrgNullActivity;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.ui.view.WaterMarkListView;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.commons.adapter.CommonListAdapter;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoRequest;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoResponse;
import com.dornemex.eas.eclite.message.OrgTreeInfoRequest;
import com.dornemex.eas.eclite.message.OrgTreeInfoResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.TreeMap;

public class NavOrgActivity extends SwipeBackActivity {

    /**
     * Set true in onCreate and false in onDestroy, so other code can see whether an instance is
     * alive. It is one shared static flag, not a count of instances.
     */
    public static boolean openStatusActivity = false;

    /**
     * When this is true at the moment a level with children loads, the org list is hidden and the
     * flag is cleared. A runnable posted 3000 ms later makes the list visible again.
     */
    protected boolean myFlag;

    private View footerView;
    private LinearLayout ly_org_footer;
    private RecyclerView department_list_switch;
    private HorizontalScrollView horizontalScoll_view;
    private LinearLayout list_dividing_line;
    private View list_dividing_lined;
    private TextView lable_departmentd;

    /**
     * handleMessage ignores every message. In this class the handler is only used to post delayed
     * runnables: the breadcrumb scroll, the first load and the delayed finish after the
     * no-organisation prompt.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Set by a breadcrumb tap before the reload starts. While it is true, a successful load does
     * not push the level onto the queue or the breadcrumb again, because the tap has already
     * trimmed both to that point. Each success branch resets it.
     */
    public boolean isClickByTitle;
    private LinearLayoutManager mLayoutManager;
    private Activity that = this;
    private WaterMarkListView orgListView = null;
    private OrgListAdapter orgListAdapter = null;
    /**
     * Cached responses, with the level on screen at index 0. onCreate creates only the queue of
     * the active mode and leaves the other null. Every check that picks a queue must therefore use
     * the same mode test as onCreate.
     */
    private List<OrgTreeInfoResponse> orgInfoQueue = null;
    private List<NetworkOrgTreeInfoResponse> networkOrgInfoQueue = null;
    /**
     * Breadcrumb entries. New levels are inserted at index 0, and a missing parent is appended at
     * the tail. Back and breadcrumb taps remove from index 0.
     */
    private LinkedList<OrgInfo> departmentListSwitch = null;

    /**
     * Start organisation taken from the "orgId" extra. An empty string means the request is sent
     * with an empty id, which is the top level.
     */
    private String orgId = "";

    /**
     * Forwarded as the "isOrgItemClick" extra to XTNavOrgLastFragmentActivity. It turns false when
     * a leaf level with a blank parent id loads, and true again when a level with children loads
     * or a row is tapped.
     */
    private boolean isOrgItemClick = true;
    private OrgTreeInfoResponse curResp = null;
    private NetworkOrgTreeInfoResponse networkCurResp = null;

    private boolean isload = false;
    private boolean isFirstPrant = false;
    private boolean isFromPersonSelect = false;
    private String fromwhere = "";

    /**
     * Stays true until some level with sub-organisations loads. Together with isNoHeaderPeople, it
     * decides whether the screen closes itself after launching a sub-screen or after a picker
     * returns.
     */
    private boolean isOrgTreeBlank = true;
    /**
     * Cleared on the first call to refreshQuickPersonUI, whatever lists that call receives.
     */
    private boolean isNoHeaderPeople = true;
    /**
     * Letter of the previous entry while initStartValues walks the buckets. As a field it keeps
     * its value between calls.
     */
    String charNumCompare;

    private XTColleagueAdapter personAdapter;
    private ListView orgPersonListView;
    private List<PersonDetail> orgPersons;
    private List<PersonDetail> sortedPersonDetails;
    private TreeMap<String, List<PersonDetail>> person_detail_fav;
    private ColleagueDialog colleagueDialog = null;
    private boolean isMult = true; // 多选选人还是单选选人
    /**
     * Shares the value 1 with REQ_PERSON_INFO, so onActivityResult treats results for either
     * request code through the same branch.
     */
    public static final int REQ_NAVORG_LAST = 1;
    private static final int REQ_PERSON_INFO = 1;

    private Activity mAct;
    private String pType;
    private boolean isMultiForward;
    private String contactStyle;
    private String isFromType;
    /**
     * Read from IntentExtraData.getAnotherExtra in onCreate and merged into mSelectedPersons. Rows
     * for these people are drawn ticked under a cover, and their clicks return early so they
     * cannot be unticked one by one.
     */
    private List<PersonDetail> preSelectedPersons;
    private boolean isConfirmToShare = false; // 是否是选人直接分享
    private int partnerType = 0; // 联系人-外部联系人
    /**
     * The live selection. Row clicks and the select-all row edit it, a picker result replaces it,
     * and finish() publishes it through IntentExtraData.
     */
    private List<PersonDetail> mSelectedPersons;
    /**
     * Last successful local-mode response; the callback in remoteLoadOrg overwrites it on every
     * success.
     */
    OrgTreeInfoResponse orgTreeResp;
    /**
     * Last successful network-mode response; the callback in remoteLoadOrg overwrites it on every
     * success.
     */
    NetworkOrgTreeInfoResponse netTreeResp;

    private LinearLayout person_select_header_layout;
    private LinearLayout selectedPersonLayout;
    /**
     * refreshQuickPersonUI reuses this field as its loop variable. The click handlers read the
     * row's tag instead, so they see the person the row was built for.
     */
    PersonDetail person;
    private View list_top_container1;
    private boolean isFromCheckIn;//是否是联系人签到
    /**
     * From the "title_default" extra. When it equals the my_department string in person-select
     * mode, the first network response's id is stored in group_id.
     */
    private String title_default = "";
    private DepartmentListSwitchAdapter departmentListSwitchAdapter;

    /**
     * In single-choice mode, the row whose tick is currently shown. A click on another row can
     * then untick it before ticking itself.
     */
    private View convertViewls;


    /**
     * Every close through this override first stores the selection as the result. Paths that call
     * super.finish() directly skip that step.
     */
    @Override
    public void finish() {
        sendSelectResult();
        super.finish();
    }


    /**
     * The Intent carries no extras: the selection travels through the IntentExtraData singleton.
     * The caller has to read it from there, not from the result data.
     */
    private void sendSelectResult() {
        Intent intent = new Intent();
        IntentExtraData.getInstance().putExtra(mSelectedPersons);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Local-mode back step. It drops the current crumb and queue head, then either closes or
     * re-renders the previous level from its cached response without any network call. Example:
     * with queue [C, B, A], C is removed and B is drawn again.
     */
    private void gotoParentOrgForLocalOrg() {
        list_dividing_lined.setVisibility(View.VISIBLE);
        lable_departmentd.setVisibility(View.VISIBLE);

        // LinkedList.remove() takes the head, which is where new levels are inserted, so this
        // drops the crumb of the level being left.
        if (!departmentListSwitch.isEmpty()) {
            departmentListSwitch.remove();
            setdepartmentListSwitchVisible();
            departmentListSwitchAdapter.notifyDataSetChanged();

            scrollHorizontalListViewEnd();

        }

        if (!orgInfoQueue.isEmpty()) {
            orgInfoQueue.remove(0);
        }
        // Tested after the removal, so backing out of the first loaded level (a queue of one)
        // empties the queue and closes the screen through finish(), which sets the selection
        // result.
        if (orgInfoQueue.isEmpty()) {
            finish();
        } else {
            OrgTreeInfoResponse resp = orgInfoQueue.get(0);
            refreshUI(resp, false);
        }

    }


    /**
     * Deferred by 100 ms through mHandler. The size is checked when the runnable runs, so a
     * breadcrumb emptied in the meantime is not scrolled.
     */
    private void scrollHorizontalListViewEnd() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (departmentListSwitch.size() > 0) {
                    department_list_switch.smoothScrollToPosition(departmentListSwitch.size() - 1);
                }
            }
        }, 100);
    }

    /**
     * 返回上一级组织，没有上一级时关闭页面
     */
    private void gotoParentOrgForNetworkOrg() {
        list_dividing_lined.setVisibility(View.VISIBLE);
        lable_departmentd.setVisibility(View.VISIBLE);
        // Same crumb handling as the local-mode variant. The emptiness check keeps remove() from
        // throwing on an empty list.
        if (!departmentListSwitch.isEmpty()) {
            departmentListSwitch.remove();
            setdepartmentListSwitchVisible();

            departmentListSwitchAdapter.notifyDataSetChanged();
            scrollHorizontalListViewEnd();

        }

        if (!networkOrgInfoQueue.isEmpty()) {
            networkOrgInfoQueue.remove(0);
        }
        if (networkOrgInfoQueue.isEmpty()) {
            finish();
        } else {
            NetworkOrgTreeInfoResponse resp = networkOrgInfoQueue.get(0);
            // parent_id must follow the level now on screen: refreshQuickPersonUI uses it to pick
            // the title and to decide whether to show the select-all row.
            parent_id = resp.getParentId();
            refreshUI(resp, false);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.melvenix.client.R.layout.xt_nav_org_activity);
        departmentListSwitch = new LinkedList<OrgInfo>();
        // partnerType 1 forces the network tree whatever the preference says. The same combined
        // test is repeated before each use of a mode-specific queue.
        partnerType = getIntent().getIntExtra("partnerType", 0);
        isFromCheckIn = getIntent().getBooleanExtra("isFromCheckIn", false);
        title_default = getIntent().getStringExtra("title_default");
        // Both IntentExtraData extras are read before getInstance().clear() below, so they must be
        // taken here, ahead of that call.
        preSelectedPersons = (List<PersonDetail>) IntentExtraData.getInstance().getAnotherExtra();
        // Only the queue for the chosen mode exists from here on. Any code that touches the other
        // one would hit null.
        if (AppPrefs.getIsNetworkOrgTreeInfo() || partnerType ==1) {
            networkOrgInfoQueue = new LinkedList<NetworkOrgTreeInfoResponse>();
        } else {
            orgInfoQueue = new LinkedList<OrgTreeInfoResponse>();
        }

        // Registered for connectivity changes and "light_app_share", but the receiver acts only on
        // the latter. onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("light_app_share");
        this.registerReceiver(myBroadcastReceiver, intentFilter);

        openStatusActivity = true;

        mAct = this;

        contactStyle = ShellContextParamsModule.getInstance().getContactStyle();

        isMult = getIntent().getBooleanExtra("is_multiple_choice", true);
        pType = getIntent().getStringExtra("pType");
        isMultiForward = getIntent().getBooleanExtra("forward_multi_mode", false);
        isConfirmToShare = getIntent().getBooleanExtra("intent_is_confirm_to_share", false);
        isFromPersonSelect = getIntent().getBooleanExtra("intent_is_from_person_select", false);
        fromwhere = getIntent().getStringExtra("fromwhere");
        mSelectedPersons = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        isFromType = getIntent().getStringExtra("isFromType");

        IntentExtraData.getInstance().clear();
        // Guarantees a non-null list, because the click handlers and finish() call contains, add
        // and removeAll on it without checks.
        if (mSelectedPersons == null) {
            mSelectedPersons = new ArrayList<PersonDetail>();
        }

        // The pre-selected people count as selected from the start. The select-all toggle re-adds
        // them after clearing, so they stay selected.
        if (preSelectedPersons != null)
            mSelectedPersons.addAll(preSelectedPersons);


        String orgid = getIntent().getStringExtra("orgId");
        // A blank extra leaves orgId as the empty string, which remoteLoadOrg sends for the top
        // level.
        if (!StringUtils.isBlank(orgid)) {
            orgId = orgid;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and added as the first list header. refreshQuickPersonUI
        // rebuilds its person_select_header_layout on every render.
        LinearLayout headerView = (LinearLayout) inflater.inflate(com.melvenix.client.R.layout.xt_nav_org_quick_person, null);

        person_select_header_layout = (LinearLayout) headerView.findViewById(com.melvenix.client.R.id.person_select_header_layout);
        horizontalScoll_view = (HorizontalScrollView) headerView.findViewById(com.melvenix.client.R.id.horizontalScoll_view1);
        selectedPersonLayout = (LinearLayout) headerView.findViewById(com.melvenix.client.R.id.selected_person_layout1);
        list_dividing_line = (LinearLayout) headerView.findViewById(R.id.list_dividing_line);// 横线

        list_top_container1 = headerView.findViewById(com.melvenix.client.R.id.list_top_container1);
        // Hidden until refreshQuickPersonUI shows it.
        list_top_container1.setVisibility(View.GONE);

        orgListAdapter = new OrgListAdapter(this);
        orgListView = (WaterMarkListView) findViewById(R.id.org_list);
        orgListView.setWaterMarkCompanyName(getResources().getString(
                R.string.app_name));

        orgListView.setWaterMarkUserName(UserPrefs.getPhoneNumber());
        orgListView.setIsShowWaterMark(AppPrefs.getNavOrgWaterMarkVis());
        // Header order is the person header, the spacer, then the sub-department label. Rows from
        // OrgListAdapter follow these headers.
        orgListView.addHeaderView(headerView);

// 下属部门
        list_dividing_lined = new View(this);
        // AbsListView.LayoutParams heights are in pixels, so the spacer is 25 px tall and the
        // label below is 65 px.
        list_dividing_lined.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, 25));
        list_dividing_lined.setBackgroundColor(getResources().getColor(
                com.melvenix.client.R.color.backgroud_1));

        lable_departmentd = new TextView(this);
        lable_departmentd.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, 65));
        lable_departmentd.setPadding(30, 0, 0, 0);

        lable_departmentd.setText(com.melvenix.client.R.string.subordinate_department);
        lable_departmentd.setBackgroundResource(R.color.common_all_bg);
        lable_departmentd.setTextSize(12);
        lable_departmentd.setGravity(Gravity.CENTER_VERTICAL);
        // Hidden until a level with sub-organisations loads. The leaf branches of remoteLoadOrg
        // hide it again.
        lable_departmentd.setVisibility(View.GONE);
        orgListView.addHeaderView(list_dividing_lined);
        orgListView.addHeaderView(lable_departmentd);

        department_list_switch = (RecyclerView) findViewById(com.melvenix.client.R.id.department_list_switch);// 单位列表
        // The breadcrumb is a horizontal RecyclerView over departmentListSwitch. The adapter holds
        // the same list, so edits need notifyDataSetChanged.
        department_list_switch.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        department_list_switch.setLayoutManager(mLayoutManager);

        departmentListSwitchAdapter = new DepartmentListSwitchAdapter(this, departmentListSwitch);
        department_list_switch.setAdapter(departmentListSwitchAdapter);


        // A breadcrumb tap trims entries from the head, then reloads the tapped item with
        // isClickByTitle set so it is not pushed again. Example: with 4 entries and position 2,
        // the loop runs 4 - 2 - 1 = 1 time and drops one crumb and one queue head. Tapping the
        // last position removes nothing.
        departmentListSwitchAdapter.setOnItemClickListener(new DepartmentListSwitchAdapter.OnRecyclerItemClickListener() {
            @Override
            public void itemClick(final OrgInfo item, int position, RecyclerView.Adapter parent) {

                isClickByTitle = true;
                int size1 = departmentListSwitch.size();
                for (int i = 0; i < size1 - position - 1; i++) {
                    departmentListSwitch.remove(0);
                    // The queue is trimmed in step with the breadcrumb so back navigation stays
                    // aligned. The size guard keeps remove(0) from throwing when the queue is
                    // shorter.
                    if (AppPrefs.getIsNetworkOrgTreeInfo() || partnerType ==1) {
                        if (networkOrgInfoQueue.size() > 0) {
                            networkOrgInfoQueue.remove(0);
                        }
                    } else {
                        if (orgInfoQueue.size() > 0) {
                            orgInfoQueue.remove(0);
                        }
                    }
                }
                remoteLoadOrg(item, partnerType);
            }
        });

        // The footer is added once and kept hidden. refreshUI clears it on each render and shows
        // it only when there are unassigned or unallotted people to offer.
        footerView = inflater.inflate(com.melvenix.client.R.layout.xt_nav_org_list_footer, null);
        ly_org_footer = (LinearLayout) footerView.findViewById(com.melvenix.client.R.id.ly_org_footer);
        footerView.setVisibility(View.GONE);
        orgListView.addFooterView(footerView);

        // Adapter is set after all headers and the footer have been added to the list.
        orgListView.setAdapter(orgListAdapter);

        // The first load runs 100 ms later with a null org, so remoteLoadOrg falls back to orgId.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remoteLoadOrg(null, partnerType);
            }
        }, 100);

        // sortedPersonDetails is the list personAdapter wraps. initStartValues refills it in
        // place, and the adapter is then notified.
        orgPersons = new ArrayList<PersonDetail>();
        sortedPersonDetails =  new ArrayList<PersonDetail>();
        personAdapter = new XTColleagueAdapter(that, sortedPersonDetails, true,
                true, false);

    }

    /**
     * The left button behaves like the back key. The right button optionally forwards a share,
     * then closes with the selection as the result.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        getTitleBar().setTopTitle(com.melvenix.client.R.string.organizational_structure);

        getTitleBar().setTopLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppPrefs.getIsNetworkOrgTreeInfo() || partnerType ==1) {
                    gotoParentOrgForNetworkOrg();
                } else {
                    gotoParentOrgForLocalOrg();
                }

            }
        });

        getTitleBar().setTopRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A share's picks go to MyDialogActivity, which sends the message to them.
                if (getIntent().hasExtra(MyDialogActivity.SHARED_MESSAGE_ITEM) && !mSelectedPersons.isEmpty()) {
                    // Builds the id list and a display string of names joined by "、". Example:
                    // people named A and B give "A、B", which fills the share_send_to title.
                    ArrayList<String> ids = new ArrayList<String>();
                    StringBuilder names = new StringBuilder();
                    for (PersonDetail p : mSelectedPersons) {
                        ids.add(p.id);
                        names.append(names.length() == 0 ? "" : "、").append(p.name);
                    }
                    // The new Intent copies this screen's intent, including the shared item, and
                    // only changes the target class. The finish() that follows still sets the
                    // selection result.
                    startActivity(new Intent(getIntent()).setClass(NavOrgActivity.this, MyDialogActivity.class)
                            .putExtra(MyDialogActivity.SELECTED_PERSON_IDS, ids)
                            .putExtra(MyDialogActivity.TITLE, getString(com.melvenix.client.R.string.share_send_to, names)));
                }
                finish();
            }
        });

    }

    private void updateTopTiele(String name) {
        getTitleBar().setTopTitle(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);

        openStatusActivity = false;


    }

    /**
     * 返回键返回上一级组织
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean f = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (AppPrefs.getIsNetworkOrgTreeInfo() || partnerType ==1) {
                gotoParentOrgForNetworkOrg();
            } else {
                gotoParentOrgForLocalOrg();
            }
        } else {
            f = super.onKeyDown(keyCode, event);
        }
        return f;
    }

    /**
     * Parent id of the level on screen, set from each successful network response and on network
     * back steps. Empty means the top level, which shows the default title and no select-all row.
     */
    private String parent_id = null;
    /**
     * Set at most once, from the first network response while picking with the my_department
     * title. A level with this id gets no parent crumb appended.
     */
    private String group_id = null;

    public boolean viewMore = true;// 判断头部列表是否显示完全

    /**
     * Rebuilds the person header from scratch: an optional select-all row, a heads section and a
     * members section. In pick mode each row toggles membership in mSelectedPersons; otherwise a
     * row opens the person's profile. When isShowAll is false, the member list can collapse behind
     * "more" and "collapse" labels driven by viewMore.
     */
    private void refreshQuickPersonUI(final List<PersonDetail> persons,final List<PersonDetail> headPerson, boolean isShowAll) {

        if (isFromPersonSelect)
            getTitleBar().setRightBtnText(com.melvenix.client.R.string.btn_confirm);
        // All previous rows are removed first, so each call fully reflects the lists passed in.
        person_select_header_layout.removeAllViews();
        list_top_container1.setVisibility(View.GONE);

        if (persons == null || persons.size() == 0) {
            list_top_container1.setVisibility(View.GONE);
        }

        {
            // 刷新头部人员选择
            isNoHeaderPeople = false;
            list_top_container1.setVisibility(View.VISIBLE);

            // An empty parent_id means the top level, so the title falls back to the
            // organisation-structure string.
            if (TextUtils.isEmpty(parent_id)) {
                getTitleBar().setTopTitle(com.melvenix.client.R.string.organizational_structure);
            }
            // 有部门的情况下 & 是选人界面 & 不为顶级组织
            if (this.isFromPersonSelect && !TextUtils.isEmpty(parent_id) && (persons.size() > 0 || headPerson.size() > 0)) {

                View header_select_all = View.inflate(this, com.melvenix.client.R.layout.layout_selectall_item, null);

                TextView group_title = (TextView) header_select_all.findViewById(com.melvenix.client.R.id.group_title);
                person_select_header_layout.addView(header_select_all);

                ImageView select_all = (ImageView) header_select_all.findViewById(com.melvenix.client.R.id.common_member_item_iv_lefticon);
                // Ticked when the selection contains every head and every member. An empty list
                // counts as fully contained.
                if (mSelectedPersons.containsAll(headPerson) && mSelectedPersons.containsAll(persons)) {
                    select_all.setImageResource(R.drawable.file_img_tick_down);
                } else {
                    select_all.setImageResource(R.drawable.file_img_tick_normal);
                }

                // The group title and screen title come from the breadcrumb head, which is the
                // level on screen. An empty name shows the unknown-group string.
                if (departmentListSwitch.size() > 0) {
                    if (TextUtils.isEmpty(departmentListSwitch.get(0).getName())) {
                        group_title.setText(com.melvenix.client.R.string.unknow_group);
                    } else {
                        group_title.setText(departmentListSwitch.get(0).getName());
                    }
                    updateTopTiele(departmentListSwitch.get(0).getName());
                }

                header_select_all.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {

                        // Unselect-all removes both lists, then removes and re-adds the
                        // pre-selected people so they stay selected exactly once.
                        if (mSelectedPersons.containsAll(headPerson) && mSelectedPersons.containsAll(persons)) {

                            mSelectedPersons.removeAll(headPerson);
                            mSelectedPersons.removeAll(persons);
                            if (preSelectedPersons != null) {
                                mSelectedPersons.removeAll(preSelectedPersons);
                                mSelectedPersons.addAll(preSelectedPersons);
                            }
                            updatePersonHeaderLayout(false, persons, headPerson);
                        } else {
                            // Select-all removes both lists before adding them back, so no person
                            // is added twice.
                            mSelectedPersons.removeAll(headPerson);
                            mSelectedPersons.removeAll(persons);
                            mSelectedPersons.addAll(headPerson);
                            mSelectedPersons.addAll(persons);
                            updatePersonHeaderLayout(true, persons, headPerson);
                        }


                    }
                });

            }

            // The heads section label appears only when there is at least one head.
            if (headPerson.size() > 0) {

                LinearLayout list_dividing_line = new LinearLayout(this);
                list_dividing_line.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 25));
                list_dividing_line.setBackgroundColor(getResources().getColor(
                        com.melvenix.client.R.color.backgroud_1));

                TextView lable_department = new TextView(this);
                lable_department.setGravity(Gravity.CENTER_VERTICAL);
                lable_department.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 65));
                lable_department.setPadding(30, 0, 0, 0);
                lable_department.setText(com.melvenix.client.R.string.department_head);
                lable_department.setTextSize(12);
                lable_department.setBackgroundResource(R.color.common_all_bg);

                person_select_header_layout.addView(list_dividing_line);
                person_select_header_layout.addView(lable_department);
            }

            //布部门负责人
            for (final PersonDetail person_ : headPerson) {
                person = person_;
                if (person == null) {
                    continue;
                }

                person.isDeptLeader = person_.isDeptLeader;
                person.isPartTimeJob = person_.isPartTimeJob;
                person.jobTitle = person_.jobTitle;

                LayoutInflater inflater = LayoutInflater.from(this);
                final View convertView = inflater.inflate(
                        com.melvenix.client.R.layout.common_member_item, null);
                convertView.setTag(person);

                final ImageView photo = (ImageView) convertView
                        .findViewById(com.melvenix.client.R.id.common_member_item_iv_avatar);
                ImageView view = (ImageView) convertView.findViewById(com.melvenix.client.R.id.common_member_item_iv_open);
                TextView view1 = (TextView) convertView.findViewById(com.melvenix.client.R.id.partTimeJob);
                TextView person_name = (TextView) convertView.findViewById(com.melvenix.client.R.id.common_member_item_tv_name);
                TextView person_department = (TextView) convertView
                        .findViewById(com.melvenix.client.R.id.common_member_item_tv_department);
                ImageView righticon = (ImageView) convertView.findViewById(com.melvenix.client.R.id.common_member_item_iv_righticon);

                final ImageView tip_person_businesspartner = (ImageView) convertView
                        .findViewById(com.melvenix.client.R.id.tip_person_businesspartner);

                BadgeView badgeView = new BadgeView(photo.getContext(), photo);
                ImageView lefticon = (ImageView) convertView.findViewById(com.melvenix.client.R.id.common_member_item_iv_lefticon);
                ImageView line = (ImageView) convertView.findViewById(com.melvenix.client.R.id.iv_listview_divider);
                View cover = convertView.findViewById(com.melvenix.client.R.id.cover);
                line.setVisibility(View.VISIBLE);
                // A hasOpened value of -1 is checked first and shows the canceled badge. Otherwise
                // hasOpened() false shows the unactivated badge, and an opened account hides the
                // badge.
                if (person.hasOpened == -1) {
                    badgeView.setText(getResources().getString(com.melvenix.client.R.string.canceled));
                    badgeView.showAvatarTips1((int) getResources().getDimension(com.melvenix.client.R.dimen.nav_hearder_size), (int) getResources().getDimension(com.melvenix.client.R.dimen.nav_hearder_size));
                } else if (!person.hasOpened()) {
                    badgeView.setText(getResources().getString(R.string.unactivated));
                    badgeView.showAvatarTips1((int) getResources().getDimension(com.melvenix.client.R.dimen.nav_hearder_size), (int) getResources().getDimension(com.melvenix.client.R.dimen.nav_hearder_size));
                } else {
                    if (badgeView != null) {
                        badgeView.hide();

                    }
                }


                if (person.partnerType == 1) {
                    tip_person_businesspartner.setVisibility(View.VISIBLE);
                } else {
                    tip_person_businesspartner.setVisibility(View.GONE);
                }

                // The avatar is requested through getResizeUrl at size 180, with the default user
                // picture as placeholder.
                String url = ImageLoaderUtils.getResizeUrl(
                        ((PersonDetail) person).photoUrl, 180);

                ImageLoaderUtils.displayImage(mAct,url, photo,
                        com.melvenix.client.R.drawable.common_img_userpic_normal, false, 90);

                // A literal "null" string counts as no name, as does a blank one.
                if (com.melvenix.android.util.StringUtils.hasText(person.name) && !"null".equals(person.name)) {
                    person_name.setText(((PersonDetail) person).name);
                } else {
                    person_name.setText("");
                }

                if (StringUtils.isBlank(person.jobTitle) || "null".equals(person.jobTitle.trim())) {
                    person_department.setText("");
                } else {
                    person_department.setText(person.jobTitle);
                }

                // Pick mode swaps the right arrow for a left tick and indents the divider to start
                // after the tick column.
                if (isFromPersonSelect) {
                    righticon.setVisibility(View.GONE);
                    lefticon.setVisibility(View.VISIBLE);
                    line.setPadding(
                            getResources().getDimensionPixelSize(
                                    com.melvenix.client.R.dimen.list_divider_padding_left_49dp), 0,
                            0, 0);
                    // A row shows ticked if the person is selected or pre-selected. In
                    // single-choice mode the ticked row is remembered so a later pick can untick
                    // it.
                    if (mSelectedPersons.contains(person)
                            || (preSelectedPersons != null && preSelectedPersons.contains(person))) {
                        lefticon.setImageResource(R.drawable.file_img_tick_down);

                        if (!isMult) {
                            convertViewls = convertView;
                        }
                    } else {
                        lefticon.setImageResource(R.drawable.file_img_tick_normal);
                    }

                    //selectedIds 默认选中，置灰，不可点击
                    if (preSelectedPersons != null && preSelectedPersons.contains(person)) {
                        cover.setVisibility(View.VISIBLE);
                    } else {
                        cover.setVisibility(View.GONE);
                    }

                    // Toggles this person. In single-choice mode a new pick clears the whole
                    // selection and the remembered row's tick first. Every toggle re-evaluates the
                    // select-all tick.
                    convertView.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PersonDetail person = (PersonDetail) v.getTag();
                            if (preSelectedPersons != null && preSelectedPersons.contains(person)) {
                                //默认选中，不可点击 灰色
                                return;
                            }

                            if (mSelectedPersons.contains(person)) {
                                mSelectedPersons.remove(person);
                                lefticon.setImageResource(R.drawable.file_img_tick_normal);
                            } else {
                                if (!isMult) {
                                    mSelectedPersons.clear();
                                    if (convertViewls != null) {
                                        ImageView checkBox = (ImageView) convertViewls
                                                .findViewById(com.melvenix.client.R.id.common_member_item_iv_lefticon);
                                        checkBox.setImageResource(R.drawable.file_img_tick_normal);
                                    }
                                    convertViewls = convertView;
                                }
                                mSelectedPersons.add(person);
                                lefticon.setImageResource(R.drawable.file_img_tick_down);
                            }

                            updateAllSelectBox(persons, headPerson);

                        }
                    });
                } else {
                    righticon.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(quickPersonOnClickListener);
                }

                person_select_header_layout.addView(convertView);
            }

            // The members label is skipped when the only member is the current user in pick mode,
            // because that row is skipped below and the section would be empty.
            if (persons.size() > 0) {

                LinearLayout list_dividing_line = new LinearLayout(this);
                list_dividing_line.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 25));
                list_dividing_line.setBackgroundColor(getResources().getColor(
                        com.melvenix.client.R.color.backgroud_1));

                TextView lable_department = new TextView(this);
                lable_department.setGravity(Gravity.CENTER_VERTICAL);
                lable_department.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 65));
                lable_department.setPadding(30, 0, 0, 0);
                lable_department.setText(com.melvenix.client.R.string.department_member);
                lable_department.setTextSize(12);
                lable_department.setBackgroundResource(R.color.common_all_bg);

                if (!(persons.size() == 1 && Me.get().id.equals(persons.get(0).id) && isFromPersonSelect)) {
                    person_select_header_layout.addView(list_dividing_line);
                    person_select_header_layout.addView(lable_department);
                }

            }

            int count = 0;
            for (PersonDetail person_ : persons) {
                // The network response already carries full person objects. In local mode each id
                // is resolved through Cache, and people not in the cache are skipped.
                if (AppPrefs.getIsNetworkOrgTreeInfo() || partnerType ==1) {
                    person = person_;
                } else {
                    person = Cache.getPersonDetail(person_.id);
                }

                if (person == null) {
                    continue;
                }

                person.isDeptLeader = person_.isDeptLeader;
                person.isPartTimeJob = person_.isPartTimeJob;
                person.jobTitle = person_.jobTitle;

                // The create-task flow keeps the current user in the list. Every other pick flow
                // skips the current user's row.
                if ((isFromType != null && isFromType.equals("is_from_create_task"))) {
                    if (person == null) {
                        if (isFromPersonSelect) {
                            continue;
                        }
                    }
                } else {
                    if (person == null || Me.get().id.equals(person.id)) {
                        if (isFromPersonSelect) {
                            continue;
                        }
                    }
                }

                LayoutInflater inflater = LayoutInflater.from(this);
                final View convertView = inflater.inflate(
                        com.melvenix.client.R.layout.common_member_item, null);
                convertView.setTag(person);

                ImageView photo = (ImageView) convertView
                        .findViewById(com.melvenix.client.R.id.common_member_item_iv_avatar);
                ImageView view = (ImageView) convertView.findViewById(com.melvenix.client.R.id.common_member_item_iv_open);
                TextView view1 = (TextView) convertView.findViewById(com.melvenix.client.R.id.partTimeJob);
                TextView person_name = (TextView) convertView
                        .findViewById(com.melvenix.client.R.id.common_member_item_tv_name);
                TextView person_department = (TextView) convertView
                        .findViewById(com.melvenix.client.R.id.common_member_item_tv_department);
                ImageView righticon = (ImageView) convertView
                        .findViewById(com.melvenix.client.R.id.common_member_item_iv_righticon);
                ImageView tip_person_businesspartner = (ImageView) convertView
                        .findViewById(com.melvenix.client.R.id.tip_person_businesspartner);
                ImageView lefticon = (ImageView) convertView
                        .findViewById(com.melvenix.client.R.id.common_member_item_iv_lefticon);
                ImageView line = (ImageView) convertView.findViewById(com.melvenix.client.R.id.iv_listview_divider);
                BadgeView badgeView = new BadgeView(photo.getContext(), photo);
                View cover = convertView.findViewById(com.melvenix.client.R.id.cover);
                line.setVisibility(View.VISIBLE);
                if (person.hasOpened == -1) {
                    badgeView.setText(getResources().getString(com.melvenix.client.R.string.canceled));
                    badgeView.showAvatarTips1((int) getResources().getDimension(com.melvenix.client.R.dimen.nav_hearder_size), (int) getResources().getDimension(com.melvenix.client.R.dimen.nav_hearder_size));
                } else if (!person.hasOpened()) {
                    badgeView.setText(getResources().getString(R.string.unactivated));
                    badgeView.showAvatarTips1((int) getResources().getDimension(com.melvenix.client.R.dimen.nav_hearder_size), (int) getResources().getDimension(com.melvenix.client.R.dimen.nav_hearder_size));
                } else {
                    if (badgeView != null) {
                        badgeView.hide();

                    }
                }

                String url = ImageLoaderUtils.getResizeUrl(
                        ((PersonDetail) person).photoUrl, 180);

                ImageLoaderUtils.displayImage(mAct,url, photo,
                        com.melvenix.client.R.drawable.common_img_userpic_normal, false, 90);

                if (person.partnerType == 1) {
                    tip_person_businesspartner.setVisibility(View.VISIBLE);
                } else {
                    tip_person_businesspartner.setVisibility(View.GONE);
                }

                if (com.melvenix.android.util.StringUtils.hasText(person.name) && !"null".equals(person.name)) {
                    person_name.setText(((PersonDetail) person).name);
                } else {
                    person_name.setText("");
                }

                if (StringUtils.isBlank(person.jobTitle) || "null".equals(person.jobTitle.trim())) {
                    person_department.setText("");
                } else {
                    person_department.setText(person.jobTitle);
                }

                if (isFromPersonSelect) {
                    line.setPadding(
                            getResources().getDimensionPixelSize(
                                    com.melvenix.client.R.dimen.list_divider_padding_left_49dp), 0,
                            0, 0);
                    righticon.setVisibility(View.GONE);
                    lefticon.setVisibility(View.VISIBLE);
                    if (mSelectedPersons.contains(person)
                            || (preSelectedPersons != null && preSelectedPersons.contains(person))) {
                        lefticon.setImageResource(R.drawable.file_img_tick_down);
                        if (!isMult) {
                            convertViewls = convertView;
                        }
                    } else {
                        lefticon.setImageResource(R.drawable.file_img_tick_normal);
                    }

                    //selectedIds 默认选中，置灰，不可点击
                    if (preSelectedPersons != null && preSelectedPersons.contains(person)) {
                        cover.setVisibility(View.VISIBLE);
                    } else {
                        cover.setVisibility(View.GONE);
                    }

                    convertView.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PersonDetail person = (PersonDetail) v.getTag();
                            if (preSelectedPersons != null && preSelectedPersons.contains(person)) {
                                //默认选中，不可点击 灰色
                                return;
                            }

                            if (mSelectedPersons.contains(person)) {
                                mSelectedPersons.remove(person);
                                lefticon.setImageResource(R.drawable.file_img_tick_normal);
                            } else {
                                if (!isMult) {
                                    mSelectedPersons.clear();
                                    if (convertViewls != null) {
                                        ImageView checkBox = (ImageView) convertViewls
                                                .findViewById(com.melvenix.client.R.id.common_member_item_iv_lefticon);
                                        checkBox.setImageResource(R.drawable.file_img_tick_normal);
                                    }

                                    convertViewls = convertView;
                                }
                                mSelectedPersons.add(person);
                                lefticon.setImageResource(R.drawable.file_img_tick_down);
                            }

                            updateAllSelectBox(persons, headPerson);

                        }
                    });
                } else {
                    righticon.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(quickPersonOnClickListener);
                }

                person_select_header_layout.addView(convertView);
                // isShowAll adds every member row with no more or collapse label.
                if (isShowAll) {
                    continue;
                }
                // count counts member rows added. With viewMore true and 5 members, rows at counts
                // 0 and 1 take this branch; the third row falls to the else branch, which adds a
                // "more" label and stops. Tapping it clears viewMore; on the next render all rows
                // take this branch, and at count 4 (= 5 - 1, and greater than 2) a collapse label
                // is added.
                if (count < 2 || !viewMore) {
                    if (count == persons.size() - 1 && count > 2) {// 最后一个
                        TextView lable_department = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                120);
                        lable_department.setLayoutParams(params);
                        lable_department.setGravity(Gravity.CENTER);
                        lable_department.setText(com.melvenix.client.R.string.label_stop);
                        lable_department.setBackgroundResource(R.color.white);

                        // Collapsing re-renders with viewMore true, so the list is cut back after
                        // three member rows.
                        lable_department.setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                viewMore = true;
                                refreshQuickPersonUI(
                                        persons, headPerson, false);

                            }
                        });

                        person_select_header_layout.addView(lable_department);
                    }

                } else {// 大于2个
                    // The third and later rows reach this branch only while viewMore is true. The
                    // break leaves the remaining members undrawn until "more" is tapped.
                    TextView lable_department = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            120);

                    lable_department.setLayoutParams(params);
                    lable_department.setGravity(Gravity.CENTER);
                    lable_department.setText(com.melvenix.client.R.string.search_common_tips_footer);
                    lable_department.setBackgroundResource(R.color.white);

                    lable_department.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            viewMore = false;
                            refreshQuickPersonUI(
                                    persons, headPerson, false);
                        }
                    });

                    person_select_header_layout.addView(lable_department);
                    break;
                }
                count++;
            }

        }

        // The header layout is shown and the selected-person strip hidden. this.list_dividing_line
        // is the field, not the local dividers made above.
        person_select_header_layout.setVisibility(View.VISIBLE);
        horizontalScoll_view.setVisibility(View.GONE);
        selectedPersonLayout.setVisibility(View.GONE);

        this.list_dividing_line.setVisibility(View.GONE);

        // The breadcrumb visibility is recomputed here because a render can follow a push or pop
        // of departmentListSwitch.
        setdepartmentListSwitchVisible();
        departmentListSwitchAdapter.notifyDataSetChanged();
    }



    /**
     * Network-mode render. With a blank parent id and isfooter true, the footer offers people with
     * no department. Otherwise the header is rebuilt and the footer offers unallotted persons when
     * the response has any. The sub-organisation list is reloaded in both cases.
     */
    private void refreshUI(NetworkOrgTreeInfoResponse orgTreeResp, boolean isfooter) {
        // The footer is hidden and emptied first, so it only shows when a branch below finds
        // people to offer.
        footerView.setVisibility(View.GONE);
        ly_org_footer.removeAllViews();
        if (StringUtils.isBlank(orgTreeResp.getParentId()) && isfooter) {
            // 底部为 无部门人员
            if (orgTreeResp.getPersonIds().size() > 0) { // 无归属分组
                footerView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(
                        com.melvenix.client.R.layout.xt_nav_org_list_footer, null);
                TextView org_person_count_footer = (TextView) view
                        .findViewById(com.melvenix.client.R.id.org_name);
                org_person_count_footer
                        .setText(getResources()
                                .getString(
                                        com.melvenix.client.R.string.noassigned_personnel,
                                        orgTreeResp.getPersonIds().size()));
                // Only the exact setting "1" shows the person count; any other value hides it.
                if (ShellSPConfigModule.getInstance().getIsShowPersonCount().equals("1")) {
                    org_person_count_footer.setVisibility(View.VISIBLE);
                }else{
                    org_person_count_footer.setVisibility(View.GONE);
                }

                footerView
                        .setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // In pick mode the footer opens the picker for these people;
                                // otherwise it opens the read-only last-level list.
                                if (isFromPersonSelect) {
                                    // 无部门人员选择跳转
                                    gotoPersonSelectFrom(orgTreeResp);
                                } else {
                                    gotoNavOrgLastActivity(orgTreeResp);
                                }
                            }
                        });
            }
        } else {

            refreshQuickPersonUI(
                    orgTreeResp.getPerson(), orgTreeResp.getheadPerson(), false);

            // The unallotted footer appears only when the response lists at least one unallotted
            // person.
            if (orgTreeResp.getUnallotPersons().size() > 0) {
                footerView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(
                        com.melvenix.client.R.layout.xt_nav_org_list_footer, null);
                TextView org_person_count_footer = (TextView) view
                        .findViewById(com.melvenix.client.R.id.org_person_count);

                org_person_count_footer.setText(""
                        + orgTreeResp.getUnallotPersons().size());

                if (ShellSPConfigModule.getInstance().getIsShowPersonCount().equals("1")) {
                    org_person_count_footer.setVisibility(View.VISIBLE);
                }else{
                    org_person_count_footer.setVisibility(View.GONE);
                }

                footerView
                        .setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Pick mode sends unallotted people to the picker; otherwise
                                // XTNavOrgLastFragmentActivity lists them.
                                if (isFromPersonSelect) {
                                    // 无部门人员选择跳转
                                    gotoUnallotPersonSelectFrom(orgTreeResp);
                                } else {
                                    gotoUnallotPersonsActivity(orgTreeResp);
                                }
                            }
                        });
            }

        }
        // The child organisations always replace the list contents, so an empty list clears rows
        // left from the previous level.
        orgListAdapter.reload(orgTreeResp.getChildren());
    }

    /**
     * The breadcrumb is hidden when empty, or when its single entry has the same name as
     * RuntimeConfig.getCurrentNetworkName(), and shown otherwise. The match is by name, not id.
     */
    private void setdepartmentListSwitchVisible() {
        if ((departmentListSwitch.size() == 1 && RuntimeConfig.getCurrentNetworkName().equals(departmentListSwitch.get(0).name)) || departmentListSwitch.size() == 0) {
            department_list_switch.setVisibility(View.GONE);
        } else {
            department_list_switch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Local-mode render. It mirrors the network variant, but the no-department footer counts
     * getPerson() and there is no unallotted footer.
     */
    private void refreshUI(OrgTreeInfoResponse orgTreeResp, boolean isfooter) {
        footerView.setVisibility(View.GONE);
        ly_org_footer.removeAllViews();
        if (StringUtils.isBlank(orgTreeResp.getParentId()) && isfooter) {

            // 底部为 无部门人员
            if (orgTreeResp.getPerson().size() > 0) { // 无归属分组
                footerView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(
                        com.melvenix.client.R.layout.xt_nav_org_list_footer, null);
                TextView org_person_count_footer = (TextView) view
                        .findViewById(com.melvenix.client.R.id.org_name);
                org_person_count_footer
                        .setText(getResources()
                                .getString(
                                        com.melvenix.client.R.string.noassigned_personnel,
                                        orgTreeResp.getPerson().size()));
                if (ShellSPConfigModule.getInstance().getIsShowPersonCount().equals("1")) {
                    org_person_count_footer.setVisibility(View.VISIBLE);
                }else{
                    org_person_count_footer.setVisibility(View.GONE);
                }


                footerView
                        .setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (isFromPersonSelect) {
                                    // 无部门人员选择跳转
                                    gotoPersonSelectFrom(orgTreeResp);
                                } else {
                                    gotoNavOrgLastActivity(orgTreeResp);
                                }
                            }
                        });
            }
        }else {

            refreshQuickPersonUI(
                    orgTreeResp.getPerson(), orgTreeResp.getheadPerson(), false);
        }
        orgListAdapter.reload(orgTreeResp.getChildren());
    }

    /**
     * Loads one level asynchronously. A null org means the start level from orgId. On success the
     * level is pushed unless a breadcrumb tap caused the load, the parent crumb is added if
     * missing, and the header and list are rendered. A failure only shows a toast and leaves
     * queues and breadcrumb as they were.
     */
    private void remoteLoadOrg(final OrgInfo org, final int partnerType) {
        if (AppPrefs.getIsNetworkOrgTreeInfo() || partnerType == 1) {
            NetworkOrgTreeInfoRequest netOrgRequest = new NetworkOrgTreeInfoRequest();
            // With no org, the request uses orgId, and an empty orgId means the top level.
            if (org == null) {
                if (!"".equals(orgId)) {
                    netOrgRequest.setOrgId(orgId);
                } else {
                    netOrgRequest.setOrgId("");
                }
            } else {
                netOrgRequest.setOrgId(org.getId());
            }
            // Check-in flows send "1" as the filter flag; all others send "0".
            if (isFromCheckIn) {
                netOrgRequest.setIsfilter("1");
            } else {
                netOrgRequest.setIsfilter("0");
            }
            netOrgRequest.setPartenerType(partnerType);
            // The response object is prepared before the call and carries the check-in flag, which
            // it can use while parsing.
            final NetworkOrgTreeInfoResponse networkOrgTreeInfoResponse = new NetworkOrgTreeInfoResponse();
            networkOrgTreeInfoResponse.setFromCheckIn(isFromCheckIn);

            NetInterface.doHttpRemote(this, netOrgRequest,
                    networkOrgTreeInfoResponse, new AsynCallback<Response>() {
                        @Override
                        public void callback(Response r) {
                            if (!r.isSuccess()) {
                                // The toast names the organisation only when a specific org was
                                // requested.
                                if (org == null) {
                                    Toast.makeText(
                                            NavOrgActivity.this,
                                            com.melvenix.client.R.string.load_organization_failed,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            NavOrgActivity.this,
                                            getResources()
                                                    .getString(
                                                            com.melvenix.client.R.string.load_which_organization_failed,
                                                            org.getName()),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                netTreeResp = (NetworkOrgTreeInfoResponse) r;
                                // No organisation at all: the "no organisation" prompt instead of an empty tree.
                                if (org == null && netTreeResp.getChildren().isEmpty() && netTreeResp.getPerson().isEmpty() && netTreeResp.getheadPerson().isEmpty()) {
                                    // Only the first load can take this path, since org is null
                                    // only then. The prompt screen opens and this screen closes
                                    // through finish() one second later.
                                    gotoNavOrgNullActivity(Me.get().isAdmin());
                                    return;
                                }

                                // group_id is captured only while empty, so later loads never
                                // change it.
                                if (TextUtils.isEmpty(group_id) && isFromPersonSelect && !TextUtils.isEmpty(title_default) && title_default.equals(getResources().getString(com.melvenix.client.R.string.my_department))) {
                                    group_id = netTreeResp.getId();

                                }
                                // Updated before any rendering so refreshQuickPersonUI sees the
                                // new level's parent.
                                parent_id = netTreeResp.getParentId();

                                // A leaf level: no sub-organisations, so only people are shown.
                                if (netTreeResp.getChildren().size() == 0) {
                                    lable_departmentd.setVisibility(View.GONE);
                                    // This render is followed by refreshQuickPersonUI(..., true)
                                    // below, which rebuilds the header with every member shown.
                                    refreshUI(netTreeResp, false);

                                    if (StringUtils.isBlank(netTreeResp
                                            .getParentId())) {
                                        // A leaf at the top level marks rows as not reached by an
                                        // item click, and that value is passed on to
                                        // XTNavOrgLastFragmentActivity.
                                        isOrgItemClick = false;
                                    }

                                    final ArrayList<PersonDetail> persons = netTreeResp
                                            .getPerson();
                                    final ArrayList<PersonDetail> getheadPerson = netTreeResp
                                            .getheadPerson();
                                    list_dividing_lined
                                            .setVisibility(View.GONE);// 下属部门 横线
                                    lable_departmentd
                                            .setVisibility(View.GONE);
                                    // An empty list clears the sub-organisation rows left from the
                                    // previous level.
                                    orgListAdapter.reload(new ArrayList<OrgInfo>());

                                    if (!isClickByTitle) {
                                        networkOrgInfoQueue.add(0, netTreeResp);
                                    }

                                    if (!isClickByTitle) {
                                        department_list_switch.setVisibility(View.VISIBLE);
                                        OrgInfo departmentListSwitch_item = new OrgInfo();
                                        departmentListSwitch_item.name = netTreeResp
                                                .getName();
                                        departmentListSwitch_item.id = netTreeResp.getId();
                                        departmentListSwitch.add(0,
                                                departmentListSwitch_item);


                                        // Same visibility rule as setdepartmentListSwitchVisible,
                                        // written inline. The empty case cannot occur here because
                                        // an entry was just inserted.
                                        if (departmentListSwitch.size() == 1 && RuntimeConfig.getCurrentNetworkName().equals(departmentListSwitch.get(0).name)) {
                                            department_list_switch.setVisibility(View.GONE);
                                        } else {
                                            department_list_switch.setVisibility(View.VISIBLE);
                                        }

                                        departmentListSwitchAdapter.notifyDataSetChanged();

                                        scrollHorizontalListViewEnd();
                                    }

                                    // 防止父级丢失
                                    if (!TextUtils.isEmpty(netTreeResp
                                            .getParentId()) && !"null".equals(netTreeResp.getParentId())) {

                                        // The parent crumb is appended to the tail only if no
                                        // entry has the same name, and not for the group_id level.
                                        // The network leaf branch also treats a literal "null"
                                        // parent id as no parent.
                                        boolean contain = false;

                                        for (OrgInfo info : departmentListSwitch) {
                                            if (netTreeResp.getParentName()
                                                    .equals(info.getName())) {
                                                contain = true;
                                                break;
                                            }
                                        }
                                        if (!contain && (TextUtils.isEmpty(group_id) || !group_id.equals(netTreeResp.getId()))) {
                                            OrgInfo orgInfo = new OrgInfo();
                                            orgInfo.setId(netTreeResp
                                                    .getParentId());
                                            orgInfo.setName(netTreeResp
                                                    .getParentName());
                                            departmentListSwitch
                                                    .add(orgInfo);
                                            setdepartmentListSwitchVisible();
                                            departmentListSwitchAdapter.notifyDataSetChanged();
                                            scrollHorizontalListViewEnd();
                                        }
                                    }

                                    // Renders the full member list with no collapse label; it
                                    // overwrites the header built by refreshUI above.
                                    refreshQuickPersonUI(persons,getheadPerson, true);

                                    isClickByTitle = false;
                                } else {
                                    // A level with children means the tree is not blank, which
                                    // stops the auto-close after launching sub-screens or picker
                                    // returns.
                                    isOrgTreeBlank = false;
                                    lable_departmentd
                                            .setVisibility(View.VISIBLE);

                                    networkCurResp = netTreeResp;
                                    if (!isClickByTitle) {
                                        networkOrgInfoQueue.add(0, netTreeResp);
                                    }

                                    if (!isClickByTitle) {
                                        department_list_switch.setVisibility(View.VISIBLE);
                                        OrgInfo departmentListSwitch_item = new OrgInfo();
                                        departmentListSwitch_item.name = netTreeResp
                                                .getName();
                                        departmentListSwitch_item.id = netTreeResp.getId();
                                        departmentListSwitch.add(0,
                                                departmentListSwitch_item);

                                        setdepartmentListSwitchVisible();

                                        departmentListSwitchAdapter.notifyDataSetChanged();

                                        scrollHorizontalListViewEnd();
                                    }

                                    isClickByTitle = false;

                                    isOrgItemClick = true;
                                    netTreeResp.getChildren();
                                    // myFlag hides the list for this load. The runnable below
                                    // shows it again after 3000 ms, whether or not myFlag was set.
                                    if (myFlag) {
                                        orgListView.setVisibility(View.GONE);
                                        myFlag = false;
                                    }
                                    refreshUI(netTreeResp, false);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            orgListView
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }, 3000);

                                    // Unlike the leaf branch, this check does not treat a literal
                                    // "null" parent id as empty.
                                    if (!TextUtils.isEmpty(netTreeResp
                                            .getParentId())) {

                                        boolean contain = false;

                                        for (OrgInfo info : departmentListSwitch) {
                                            if (netTreeResp.getParentName()
                                                    .equals(info.getName())) {
                                                contain = true;
                                                break;
                                            }
                                        }

                                        if (!contain&& (TextUtils.isEmpty(group_id)|| !group_id.equals(netTreeResp.getId()))) {
                                            OrgInfo orgInfo = new OrgInfo();
                                            orgInfo.setId(netTreeResp
                                                    .getParentId());
                                            orgInfo.setName(netTreeResp
                                                    .getParentName());
                                            departmentListSwitch.add(orgInfo);

                                            setdepartmentListSwitchVisible();

                                            departmentListSwitchAdapter.notifyDataSetChanged();

                                            scrollHorizontalListViewEnd();
                                        }
                                    }

                                    isload = true;

                                }


                            }
                        }
                    });
        } else {
            // Local mode sends only the org id, with no filter or partner type.
            OrgTreeInfoRequest request = new OrgTreeInfoRequest();
            if (org == null) {
                if (!"".equals(orgId)) {
                    request.setOrgId(orgId);
                } else {
                    request.setOrgId("");
                }

            } else {
                request.setOrgId(org.getId());
            }

            NetInterface.doHttpRemote(this, request,
                    new OrgTreeInfoResponse(), new AsynCallback<Response>() {

                        @Override
                        public void callback(Response r) {
                            if (!r.isSuccess()) {
                                if (org == null) {
                                    Toast.makeText(
                                            NavOrgActivity.this,
                                            com.melvenix.client.R.string.load_organization_failed,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            NavOrgActivity.this,
                                            getResources()
                                                    .getString(
                                                            com.melvenix.client.R.string.load_which_organization_failed,
                                                            org.getName()),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                orgTreeResp = (OrgTreeInfoResponse) r;
                                if (orgTreeResp.getChildren().size() == 0) {
                                    if (StringUtils.isBlank(orgTreeResp
                                            .getParentId())) {
                                        isOrgItemClick = false;
                                    }

                                    // In pick mode a local leaf level goes straight to the picker,
                                    // with no render and no push onto the queue or breadcrumb.
                                    if (isFromPersonSelect) {
                                        // 无部门人员选择跳转
                                        gotoPersonSelectFrom(orgTreeResp);
                                    } else {
                                        final ArrayList<PersonDetail> persons = orgTreeResp
                                                .getPerson();
                                        final ArrayList<PersonDetail> headPersons = orgTreeResp
                                                .getheadPerson();
                                        refreshQuickPersonUI(persons,headPersons, true);

                                        list_dividing_lined
                                                .setVisibility(View.GONE);// 下属部门 横线
                                        lable_departmentd
                                                .setVisibility(View.GONE);// 下属部门 横线
                                        orgListAdapter
                                                .reload(new ArrayList<OrgInfo>());

                                        if (!isClickByTitle) {
                                            orgInfoQueue.add(0, orgTreeResp);
                                        }

                                        if (!isClickByTitle) {
                                            department_list_switch.setVisibility(View.VISIBLE);
                                            OrgInfo departmentListSwitch_item = new OrgInfo();
                                            departmentListSwitch_item.name = orgTreeResp
                                                    .getName();
                                            departmentListSwitch_item.id = orgTreeResp.getId();

                                            departmentListSwitch.add(0,
                                                    departmentListSwitch_item);

                                            setdepartmentListSwitchVisible();

                                            departmentListSwitchAdapter.notifyDataSetChanged();

                                            scrollHorizontalListViewEnd();
                                        }
                                        // 防止父级丢失
                                        if (!TextUtils.isEmpty(orgTreeResp
                                                .getParentId())) {
                                            boolean contain = false;

                                            for (OrgInfo info : departmentListSwitch) {
                                                if (orgTreeResp.getParentName()
                                                        .equals(info.getName())) {
                                                    contain = true;
                                                    break;
                                                }
                                            }
                                            // Local mode has no group_id exception: a parent crumb
                                            // is added whenever its name is missing from the
                                            // breadcrumb.
                                            if (!contain) {
                                                OrgInfo orgInfo = new OrgInfo();
                                                orgInfo.setId(orgTreeResp
                                                        .getParentId());
                                                orgInfo.setName(orgTreeResp
                                                        .getParentName());
                                                departmentListSwitch
                                                        .add(orgInfo);
                                                setdepartmentListSwitchVisible();
                                                departmentListSwitchAdapter.notifyDataSetChanged();
                                                scrollHorizontalListViewEnd();
                                            }
                                        }

                                        isClickByTitle = false;

                                    }


                                } else {
                                    // curResp keeps the last local level that had
                                    // sub-organisations.
                                    isOrgTreeBlank = false;
                                    curResp = orgTreeResp;

                                    if (!isClickByTitle) {
                                        orgInfoQueue.add(0, orgTreeResp);
                                    }

                                    if (!isClickByTitle) {
                                        department_list_switch.setVisibility(View.VISIBLE);
                                        OrgInfo departmentListSwitch_item = new OrgInfo();
                                        departmentListSwitch_item.name = orgTreeResp
                                                .getName();
                                        departmentListSwitch_item.id = orgTreeResp.getId();

                                        departmentListSwitch.add(0,
                                                departmentListSwitch_item);

                                        setdepartmentListSwitchVisible();

                                        departmentListSwitchAdapter.notifyDataSetChanged();

                                        scrollHorizontalListViewEnd();
                                    }

                                    isClickByTitle = false;

                                    isOrgItemClick = true;
                                    orgTreeResp.getChildren();
                                    if (myFlag) {
                                        orgListView.setVisibility(View.GONE);
                                        myFlag = false;
                                    }
                                    // Rendered with isfooter false, so the header is rebuilt from
                                    // this level's people.
                                    refreshUI(orgTreeResp, false);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            orgListView
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }, 3000);

                                    if (!TextUtils.isEmpty(orgTreeResp
                                            .getParentId())) {
                                        boolean contain = false;

                                        for (OrgInfo info : departmentListSwitch) {
                                            if (orgTreeResp.getParentName()
                                                    .equals(info.getName())) {
                                                contain = true;
                                                break;
                                            }
                                        }
                                        if (!contain) {
                                            OrgInfo orgInfo = new OrgInfo();
                                            orgInfo.setId(orgTreeResp
                                                    .getParentId());
                                            orgInfo.setName(orgTreeResp
                                                    .getParentName());
                                            departmentListSwitch.add(orgInfo);

                                            setdepartmentListSwitchVisible();

                                            departmentListSwitchAdapter.notifyDataSetChanged();

                                            scrollHorizontalListViewEnd();

                                        }
                                    }

                                    isload = true;

                                }
                            }
                        }
                    });
        }
    }

    /**
     * Records a tracking event, then opens the tagged person's profile for result with
     * REQ_PERSON_INFO. Rows without a tag do nothing.
     */
    private OnClickListener quickPersonOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            TrackUtil.traceCountlyEvent("personal_info_count");
            PersonDetail person = (PersonDetail) v.getTag();
            if (person != null) {
                ActivityIntentTools.gotoPersonInfoActivityForResult(
                        NavOrgActivity.this, person, REQ_PERSON_INFO);
            }
        }
    };

    /**
     * Local-mode picker launch. Ids are resolved through Cache, unknown ids and the current user
     * are dropped, and the list goes in the intent. The current selection goes through
     * IntentExtraData, and onActivityResult handles the result under request code 291.
     */
    private void gotoPersonSelectFrom(OrgTreeInfoResponse orgTreeResp) {
        List<String> orgPersonIds = orgTreeResp.getPersonIds();
        List<PersonDetail> originalDatas = new ArrayList<PersonDetail>();
        PersonDetail personDetail = null;


        for (String personId : orgPersonIds) {
            personDetail = Cache.getPersonDetail(personId);
            if (personDetail != null) {
                if (!Me.get().id.equals(personId)) {
                    originalDatas.add(personDetail);
                }
            }
        }

        Intent intent = new Intent();

        intent.setClass(this, CollectionContactActivity.class);
        intent.putExtra("is_multiple_choice", isMult);

        // The selection is put into the singleton just before the launch; onActivityResult reads
        // the updated one back from the same place.
        IntentExtraData.getInstance().putExtra(mSelectedPersons);
        intent.putExtra("intent_original_datas",
                (Serializable) originalDatas);
        intent.putExtra("intent_is_confirm_to_share",
                isConfirmToShare);
        intent.putExtra(
                "intent_is_from_what",
                getResources().getString(
                        com.melvenix.client.R.string.person_select_choose_item));
        intent.putExtra("intent_org_name", orgTreeResp.getName());
        intent.putExtra("fromwhere", fromwhere);
        startActivityForResult(intent, 291);
    }

    /**
     * Network-mode picker launch. The picker gets the raw response JSON as
     * "intent_original_datas", with the response class name under "PersonDetail_Json", plus pType
     * and the forward mode.
     */
    private void gotoPersonSelectFrom(NetworkOrgTreeInfoResponse orgTreeResp) {
        List<PersonDetail> orgPerson = orgTreeResp.getPerson();
        List<PersonDetail> orgPersonHeader = orgTreeResp.getheadPerson();


        List<PersonDetail> originalDatas = new ArrayList<PersonDetail>();

        for (PersonDetail person : orgPerson) {
            if (!StringUtils.isBlank(pType)) {
                originalDatas.add(person);
            } else {
                if (!Me.get().id.equals(person.id)) {
                    originalDatas.add(person);
                }
            }
        }

        for (PersonDetail person : orgPersonHeader) {
            if (StringUtils.isBlank(pType)) {
                if (!Me.get().id.equals(person.id) && StringUtils.isBlank(pType)) {
                    originalDatas.add(person);
                }
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, CollectionContactActivity.class);
        intent.putExtra("is_multiple_choice", isMult);
        intent.putExtra("pType", pType);

        // The selection is shared through IntentExtraData, as in the local variant, and read back
        // under request code 291.
        IntentExtraData.getInstance().putExtra(mSelectedPersons);
        intent.putExtra("PersonDetail_Json", NetworkOrgTreeInfoResponse.class.getName());
        intent.putExtra("intent_original_datas", orgTreeResp.getJson().toString());
        intent.putExtra("intent_is_confirm_to_share", isConfirmToShare);
        intent.putExtra("forward_multi_mode", isMultiForward);

        intent.putExtra(
                "intent_is_from_what",
                getResources().getString(
                        com.melvenix.client.R.string.person_select_choose_item));
        intent.putExtra("intent_org_name", orgTreeResp.getName());
        intent.putExtra("fromwhere", fromwhere);
        startActivityForResult(intent, 291);
    }

    /**
     * Opens the read-only list of this level's people for result. If no level with children has
     * loaded and no header was ever rendered, this screen closes at once through super.finish(),
     * which sets no selection result.
     */
    private void gotoNavOrgLastActivity(NetworkOrgTreeInfoResponse orgTreeResp) {
        Intent intent = new Intent();
        intent.setClass(NavOrgActivity.this,
                XTNavOrgLastFragmentActivity.class);
        intent.putExtra("orgName", orgTreeResp.getName());
        intent.putExtra("person", orgTreeResp.getPerson());
        intent.putExtra("isOrgItemClick", isOrgItemClick);

        startActivityForResult(intent, REQ_NAVORG_LAST);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);

        if (isOrgTreeBlank && isNoHeaderPeople) {
            super.finish();
        }
    }

    /**
     * Same as gotoNavOrgLastActivity but lists the unallotted persons.
     */
    private void gotoUnallotPersonsActivity(NetworkOrgTreeInfoResponse orgTreeResp) {
        Intent intent = new Intent();
        intent.setClass(NavOrgActivity.this,
                XTNavOrgLastFragmentActivity.class);

        intent.putExtra("orgName", orgTreeResp.getName());
        intent.putExtra("person", orgTreeResp.getUnallotPersons());
        intent.putExtra("isOrgItemClick", isOrgItemClick);

        startActivityForResult(intent, REQ_NAVORG_LAST);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);

        if (isOrgTreeBlank && isNoHeaderPeople) {
            super.finish();
        }
    }

    /**
     * Local-mode counterpart of the network gotoNavOrgLastActivity, with the same auto-close rule.
     */
    private void gotoNavOrgLastActivity(OrgTreeInfoResponse orgTreeResp) {
        Intent intent = new Intent();
        intent.setClass(NavOrgActivity.this,
                XTNavOrgLastFragmentActivity.class);
        intent.putExtra("orgName", orgTreeResp.getName());
        intent.putExtra("person", orgTreeResp.getPerson());
        intent.putExtra("isOrgItemClick", isOrgItemClick);

        startActivityForResult(intent, REQ_NAVORG_LAST);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);

        if (isOrgTreeBlank && isNoHeaderPeople) {
            super.finish();
        }
    }

    /**
     * Fades to the no-organisation prompt, passing the admin flag. This screen closes after 1000
     * ms through finish(), so it still sets the selection result.
     */
    private void gotoNavOrgNullActivity(boolean isAdmin) {
        Intent intent = new Intent();
        intent.setClass(NavOrgActivity.this,
                XTColleagueOrgNullActivity.class);

        intent.putExtra("IsAdmin", isAdmin);

        startActivity(intent);
        overridePendingTransition(com.melvenix.lib.R.anim.fade_in,
                com.melvenix.lib.R.anim.fade_out);

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }

        }, 1000);
    }

    /**
     * Renders one sub-organisation per row. A tap loads that child through remoteLoadOrg, which
     * pushes it as the new current level.
     */
    private class OrgListAdapter extends CommonListAdapter<OrgInfo> {

        public OrgListAdapter(Context context) {
            super(context, com.melvenix.client.R.layout.xt_nav_org_list_item);
        }

        @Override
        protected void render(final OrgInfo item, View view, int position) {
            // The view holder is cached in the row's tag, so findViewById runs only the first time
            // a row view is created.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.orgName = (TextView) view
                        .findViewById(com.melvenix.client.R.id.org_name);
                viewHolder.orgPersonCount = (TextView) view
                        .findViewById(com.melvenix.client.R.id.org_person_count);
                viewHolder.tip_org_businesspartner = (ImageView) view
                        .findViewById(com.melvenix.client.R.id.tip_org_businesspartner);

                viewHolder.dividingLine = view
                        .findViewById(R.id.list_dividing_line);
                view.setTag(viewHolder);
            }

            viewHolder.orgName.setText(item.getName());
            viewHolder.orgPersonCount.setText(item.getPersonCount());


            // The count is shown only when the setting is exactly "1" and the screen is not in
            // partner mode.
            if (ShellSPConfigModule.getInstance().getIsShowPersonCount().equals("1")) {
                viewHolder.orgPersonCount.setVisibility(View.GONE);
                if (partnerType != 1) {
                    viewHolder.orgPersonCount.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.orgPersonCount.setVisibility(View.GONE);
            }


            // The last row hides its divider with INVISIBLE, which keeps the row height unchanged.
            if (position == getCount() - 1) {
                viewHolder.dividingLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dividingLine.setVisibility(View.VISIBLE);
            }

            // The listener is set on every render, so a recycled row view always loads the item it
            // currently shows.
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isOrgItemClick = true;
                    remoteLoadOrg(item, partnerType);
                }
            });

            if (item.partnerType == 1) {
                viewHolder.tip_org_businesspartner.setVisibility(View.VISIBLE);

            } else {
                viewHolder.tip_org_businesspartner.setVisibility(View.GONE);

            }

        }

        class ViewHolder {
            View dividingLine;
            TextView orgName;
            TextView orgPersonCount;
            ImageView tip_org_businesspartner;
        }
    }



    // 广播接收者
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only "light_app_share" closes the screen; connectivity broadcasts are ignored. The
            // isFinishing check avoids a second finish while one is in progress.
            if (intent.getAction().equals("light_app_share")) {

                if (!NavOrgActivity.this.isFinishing())
                    finish();

            }

        }
    };


    /**
     * Replaces the selection with the picker's result (null or empty leaves it empty), then
     * re-ticks the header rows.
     */
    private void updateNewSelectedPersons(List<PersonDetail> itemsDetails) {
        mSelectedPersons.clear();
        if (itemsDetails != null && itemsDetails.size() > 0) {
            mSelectedPersons.addAll(itemsDetails);
        }
        updatePersonHeaderLayout(mSelectedPersons);

    }

    /**
     * Refreshes the left-hand tick of every tagged row from the given selection. Rows without a
     * person tag are left alone.
     */
    private void updatePersonHeaderLayout(List<PersonDetail> mSelectedPersons) {
        int count = person_select_header_layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = person_select_header_layout.getChildAt(i);
            // Section labels and the select-all row carry no tag, so they are skipped.
            PersonDetail person = (PersonDetail) view.getTag();
            if (person != null) {
                ImageView tick_image = (ImageView) view.findViewById(com.melvenix.client.R.id.common_member_item_iv_lefticon);

                if (mSelectedPersons.contains(person)) {
                    tick_image.setImageResource(R.drawable.file_img_tick_down);
                } else
                    tick_image.setImageResource(R.drawable.file_img_tick_normal);
            }

        }
    }


    /**
     * Re-evaluates only the select-all tick in child 0. It uses the same conditions that decided
     * whether refreshQuickPersonUI added that row.
     */
    private void updateAllSelectBox(List<PersonDetail> persons, List<PersonDetail> headPerson) {
        if (isFromPersonSelect) {
            //同组织所有人，全部选择
            int count = person_select_header_layout.getChildCount();
            if (count > 0) {
                if (!TextUtils.isEmpty(parent_id) && ((persons != null && persons.size() > 0) || (headPerson != null && headPerson.size() > 0))) {
                    ImageView tick_image = (ImageView) person_select_header_layout.getChildAt(0).findViewById(com.melvenix.client.R.id.common_member_item_iv_lefticon);

                    // headPerson and persons must be non-null here; containsAll rejects null.
                    if (mSelectedPersons.containsAll(headPerson) && mSelectedPersons.containsAll(persons)) {
                        tick_image.setImageResource(R.drawable.file_img_tick_down);
                    } else
                        tick_image.setImageResource(R.drawable.file_img_tick_normal);
                }
            }
        }
    }

    /**
     * Re-ticks every tagged row from the selection, then forces child 0's tick to match
     * select_all. The override applies only when parent_id is non-null and at least one list is
     * non-empty.
     */
    private void updatePersonHeaderLayout(boolean select_all, List<PersonDetail> persons, List<PersonDetail> headPerson) {
        if (isFromPersonSelect) {
            //同组织所有人，全部选择
            int count = person_select_header_layout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = person_select_header_layout.getChildAt(i);
                PersonDetail person = (PersonDetail) view.getTag();
                ImageView tick_image = (ImageView) view.findViewById(com.melvenix.client.R.id.common_member_item_iv_lefticon);
                if (person != null) {
                    if (mSelectedPersons.contains(person)) {
                        tick_image.setImageResource(R.drawable.file_img_tick_down);
                    } else
                        tick_image.setImageResource(R.drawable.file_img_tick_normal);
                }

                if (i == 0) {
                    if (parent_id != null && ((persons != null && persons.size() > 0) || (headPerson != null && headPerson.size() > 0))) {
                        if (select_all)
                            tick_image.setImageResource(R.drawable.file_img_tick_down);
                        else
                            tick_image.setImageResource(R.drawable.file_img_tick_normal);
                    }
                }

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 also matches REQ_PERSON_INFO. Any RESULT_OK on it closes this screen with
        // the selection result.
        if (requestCode == REQ_NAVORG_LAST) {
            if (Activity.RESULT_OK == resultCode) {
                finish();
            }
        } else if (requestCode == 291) {
            // The picker's selection comes back through IntentExtraData, not the intent. A null
            // extra yields an empty list.
            List<PersonDetail> itemsDetails = new ArrayList<PersonDetail>();
            List<PersonDetail> items = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
            if (items != null) {
                itemsDetails.addAll(items);
            }

            if (data != null) {
                boolean is_confrim_to_end = data.getBooleanExtra("intent_is_confirm_to_end", false);

                // When the picker confirms the whole flow, its data becomes this screen's result
                // and super.finish() skips sendSelectResult, so that data is not overwritten.
                if (is_confrim_to_end) {
                    setResult(Activity.RESULT_OK, data);
                    super.finish();
                } else {
                    // 刷新头部人员选择
                    updateNewSelectedPersons(itemsDetails);
                    // When nothing has been browsed here (no sub-organisation level and no
                    // header), the screen closes right after the selection is updated.
                    if (isOrgTreeBlank && (isNoHeaderPeople)) {
                        finish();
                        return;
                    }
                }
                IntentExtraData.getInstance().clear();
            }
        }
    }

    /**
     * One bucket per key. TreeMap orders keys by character, and '#' (0x23) sorts before 'A'
     * (0x41), so the "#" group comes first.
     */
    private void initSlideAlphabetContent() {
        person_detail_fav = new TreeMap<String, List<PersonDetail>>();

        person_detail_fav.put("#", new ArrayList<PersonDetail>());

        person_detail_fav.put("A", new ArrayList<PersonDetail>());
        person_detail_fav.put("B", new ArrayList<PersonDetail>());
        person_detail_fav.put("C", new ArrayList<PersonDetail>());
        person_detail_fav.put("D", new ArrayList<PersonDetail>());
        person_detail_fav.put("E", new ArrayList<PersonDetail>());
        person_detail_fav.put("F", new ArrayList<PersonDetail>());
        person_detail_fav.put("G", new ArrayList<PersonDetail>());
        person_detail_fav.put("H", new ArrayList<PersonDetail>());

        person_detail_fav.put("I", new ArrayList<PersonDetail>());
        person_detail_fav.put("J", new ArrayList<PersonDetail>());
        person_detail_fav.put("K", new ArrayList<PersonDetail>());
        person_detail_fav.put("L", new ArrayList<PersonDetail>());
        person_detail_fav.put("M", new ArrayList<PersonDetail>());
        person_detail_fav.put("N", new ArrayList<PersonDetail>());
        person_detail_fav.put("O", new ArrayList<PersonDetail>());
        person_detail_fav.put("P", new ArrayList<PersonDetail>());

        person_detail_fav.put("Q", new ArrayList<PersonDetail>());
        person_detail_fav.put("R", new ArrayList<PersonDetail>());
        person_detail_fav.put("S", new ArrayList<PersonDetail>());
        person_detail_fav.put("T", new ArrayList<PersonDetail>());
        person_detail_fav.put("U", new ArrayList<PersonDetail>());
        person_detail_fav.put("V", new ArrayList<PersonDetail>());
        person_detail_fav.put("W", new ArrayList<PersonDetail>());
        person_detail_fav.put("X", new ArrayList<PersonDetail>());

        person_detail_fav.put("Y", new ArrayList<PersonDetail>());
        person_detail_fav.put("Z", new ArrayList<PersonDetail>());


    }


    /**
     * Fills the buckets on a background task, then builds the flat sorted list and refreshes
     * personAdapter in success. The buckets are recreated empty before each run.
     */
    private void getPersonToAddressbook() {
        initSlideAlphabetContent();

        TaskManager.runInConcurrentTaskManager(null,
                new TaskManager.TaskRunnable<Object>() {

                    @Override
                    public void success(Object data) {

                        initStartValues();

                        personAdapter.notifyDataSetChanged();
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run(Object data) throws AbsException {

                        orgPersons = Cache
                                .getAllPersonList("contact_select");

                        for (PersonDetail personDetail : orgPersons) {
                            // The first character of each name goes through pinyinFirstLetter and
                            // is upper-cased. A result that trims to a single A–Z letter becomes
                            // the key; anything else goes to "#". A name must be non-empty, or
                            // substring(0, 1) throws.
                            String charNum = PinyinUtils
                                    .pinyinFirstLetter(personDetail.name
                                            .substring(0, 1)).toUpperCase();
                            Scanner scanner = new Scanner(charNum);
                            if (scanner.nextLine().trim()
                                    .matches("[A-Z]")) {
                                personDetail.stort = charNum;
                            } else {
                                personDetail.stort = "#";
                            }
                            // The containsKey guard keeps a key with no bucket from reaching a
                            // null list.
                            if (person_detail_fav
                                    .containsKey(personDetail.stort)) {
                                person_detail_fav.get(personDetail.stort)
                                        .add(personDetail);
                            }
                            scanner.close();
                        }
                    }

                    @Override
                    public void fail(Object data, AbsException exception) {

                    }
                });

    }

    /**
     * Flattens the buckets in key order into sortedPersonDetails. An entry is flagged
     * isFirstAlphabet when its letter differs from the previous one. Example: from an empty
     * charNumCompare, A:[a1, a2] and B:[b1] flag only b1, because the very first entry just seeds
     * the comparison.
     */
    private void initStartValues() {
        sortedPersonDetails.clear();
        List<PersonDetail> sortedAddressBooks = new ArrayList<PersonDetail>();

        if (orgPersons != null && orgPersons.size() > 0) {
            Collection<List<PersonDetail>> userInfos = person_detail_fav
                    .values();
            Iterator<List<PersonDetail>> userInfosIterator = userInfos.iterator();
            while (userInfosIterator.hasNext()) {
                List<PersonDetail> userList = userInfosIterator
                        .next();
                Iterator<PersonDetail> userListSub = userList
                        .iterator();
                while (userListSub.hasNext()) {
                    PersonDetail userEntity = userListSub
                            .next();

                    if (!com.melvenix.android.util.StringUtils
                            .hasText(charNumCompare)) {
                        charNumCompare = userEntity.stort;
                    } else if (!charNumCompare
                            .equals(userEntity.stort)) {
                        charNumCompare = userEntity.stort;
                        userEntity.isFirstAlphabet = true;
                    }

                    sortedAddressBooks.add(userEntity);
                }
            }
        }

        if (sortedAddressBooks.size() > 0) {
            sortedPersonDetails.addAll(sortedAddressBooks);
        }
    }

    //点击 无所属部门，调取的选人界面
    private void gotoUnallotPersonSelectFrom(NetworkOrgTreeInfoResponse orgTreeResp) {
        // Opens the picker only when there are unallotted persons. It passes the response JSON,
        // the "noassigned_personnel" marker under "PersonDetail_Json" and an empty org name, and
        // the result comes back under request code 291.
        if (orgTreeResp != null && orgTreeResp.getUnallotPersons().size() > 0) {
            Intent intent = new Intent();
            intent.setClass(this, CollectionContactActivity.class);
            intent.putExtra("is_multiple_choice", isMult);
            intent.putExtra("intent_original_datas", orgTreeResp.getJson().toString());
            IntentExtraData.getInstance().putExtra(mSelectedPersons);
            intent.putExtra("isFromCheckIn", isFromCheckIn);
            intent.putExtra("intent_is_confirm_to_share", isConfirmToShare);
            intent.putExtra("intent_is_from_what", this.getResources().getString(com.melvenix.client.R.string.person_select_choose_item));
            intent.putExtra("intent_org_name", "");
            intent.putExtra("fromwhere", fromwhere);
            intent.putExtra("PersonDetail_Json", "noassigned_personnel");
            this.startActivityForResult(intent, 291);

        }

    }
}
