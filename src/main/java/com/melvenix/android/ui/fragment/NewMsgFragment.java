/*
 * Shows a list of conversation groups, either the main home-tab list or a sub-list (public groups,
 * multi-session, a public account's manager list) chosen by showType. A CursorLoader supplied by
 * XTMessageDataHelper feeds XTGroupCursorAdapter, and the inner MessageFetcher registers EcLite
 * listeners whose responses are written back into that helper's store. In manager mode it also
 * drives a timer poll. Callers must set showType through newInstance and call setPublicId,
 * setCurrentGroup and setManager before onActivityCreated, because the data helper is built there
 * from those values. onCreateView must also run first, since it creates the list, footer and
 * banners. A broadcast receiver registered in onCreateView and removed in onDetach shows or hides
 * the offline banner and starts or stops fetching when the network state changes.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.preview.QrCodeCameraPreviewActivity;
import com.melvenix.android.badge.ShortcutBadger;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.dailog.StatusPopUpWindow;
import com.melvenix.android.dailog.TipsMsgTodoDialog;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.event.UnreadChangedEvent;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.service.GetMsgManager;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.EmailBindActivity;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.activity.SearchCommonActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.activity.TagListActivity;
import com.melvenix.android.ui.adapter.AllCommonMemberHolder;
import com.melvenix.android.ui.adapter.ListViewUtils;
import com.melvenix.android.ui.adapter.XTGroupCursorAdapter;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.JoinEvent;
import com.melvenix.android.ui.baseview.impl.StatusPopWindowItem;
import com.melvenix.android.ui.push.MelvenixPushManager;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.TimeUtils;
import com.melvenix.android.util.TimerUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.DelGroupRequest;
import com.dornemex.eas.eclite.message.DelGroupResponse;
import com.dornemex.eas.eclite.message.ExitGroupsResponse;
import com.dornemex.eas.eclite.message.GroupMarkAllAsReadRequest;
import com.dornemex.eas.eclite.message.GroupMarkAllAsReadResponse;
import com.dornemex.eas.eclite.message.ToggleGroupTopRequest;
import com.dornemex.eas.eclite.message.ToggleGroupTopResponse;
import com.dornemex.eas.eclite.message.publicaccount.GroupListResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.service.EcLiteMessageCallback;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.DocFileUtil;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.widget.OnDoubleClick;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.squareup.otto.Subscribe;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the loader callbacks so the group cursor produced by mDataHelper arrives in
 * onLoadFinished and is handed to groupAdapter.
 */
public class NewMsgFragment extends KDBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>{
	public static final String BUNGLE_SHOW_TYPE = "ShowType";
	public static final String BUNGLE_GROUP_NAME = "GroupName";
	public static final String BUNGLE_PUBLIC_ID = "PublicId";
	public static final String BUNGLE_CURRENT_GROUP = "CurrentGroup";
	public static final String MANAGER = "manager";
	/**
	 * 主消息列表
	 */
	public static final int SHOW_TYPE_MAIN = 0;

	/**
	 * 公共群列表
	 */
	public static final int SHOW_TYPE_PUBLIC = 1;
	/**
	 * 多任务列表
	 */
	public static final int SHOW_TYPE_MUTILSESSION = 2;


	/**
	 * 公共号小秘书列表
	 */
	public static final int SHOW_TYPE_MANAGER = 3;


	public static final int SHOW_TYPE_OUTER = 4;
	//最近联系人列表
	public static final int SHOW_TYPE_RECENT_CONTACT = 6;
	//是否正在显示 提示引导的弹框
	 private Dialog dialog;
	/**
	 * Public account id passed to the data helper, to chat navigation and as the key for the
	 * stored fetch time of the manager poll; it must be set before onActivityCreated to reach the
	 * helper.
	 */
	private String mPublicId = null;
	//是否串在显示
	private boolean isShowingDialog = true;
	//当前公共群
	private Group currentGroup = null;
	// 0 自己,1公共会话,2多任务会话，3公共号小秘书,4公共号小秘书
	public int showType = SHOW_TYPE_MAIN;

	private LoadingFooter mLoadingFooter;
	private TitleBar mTitleBar;
	/**
	 * Reset to true by the popup's dismiss listener and cleared again after the popup opens.
	 */
	private boolean flag = false;

	private boolean ifNeedScrollSearchBar = true;
	private final int FIRST_SHOW_POS = 1;
	/**
	 * List position of the last double-click scroll target; it starts at FIRST_SHOW_POS,
	 * onShowRepeat resets it to 0, and getNextScrollPosition searches forward from it.
	 */
	private int pos = FIRST_SHOW_POS;

	/**
	 * Null until onActivityCreated; the loader, the long-click menu, item clicks and every
	 * response handler go through it.
	 */
	private XTMessageDataHelper mDataHelper = null;

	private View headerSearchView = null;
    /**
     * Created lazily and reused so destoryFetcherPublicGroupList can cancel the single pending
     * poll timer.
     */
    private TimerUtils mTimerUtils;
	private View publicHeaderView = null;
	private AllCommonMemberHolder publicHolder = null;
	private Group publicGroup = null;
	private View mNoNetworkToastView;
	private boolean isFistInitialization;
	private View nodataView;
    //多任务信息
	private View mutilNodataView;

	private Vibrator vibrator;

	/**
	 * Only the value 1 changes behaviour: an item click then goes to the public-account admin chat
	 * with currentGroup attached instead of the normal chat.
	 */
	public void setManager(int manager) {
		this.manager = manager;
	}

	private int manager;


	private View topAdView;
	private ImageView ivTopAdAvatar;
	private TextView tvTopAdTitle;

	//声网聊天界面跳转
	private static final int REQ_AGORA_VOICE = 0x07;

	// 声网聊天界面
	private View chatTopAgoraView;

	// 声网聊天界面
	private TextView tvVoiceTip;

	public void setPublicId(String publicId) {
		this.mPublicId = publicId;
	}

	public void setCurrentGroup(Group currentGroup) {
		this.currentGroup = currentGroup;
	}

	/**
	 * The type is stored on the field directly; publicId, current group and manager must be
	 * supplied through the setters afterwards, before the fragment reaches onActivityCreated.
	 */
	public static NewMsgFragment newInstance(int showType) {
		NewMsgFragment msgFragment = new NewMsgFragment();
		msgFragment.showType = showType;

		return msgFragment;
	}


	private XTGroupCursorAdapter groupAdapter;
	private ListView groupListView;

	/**
	 * Owns all EcLite listener registration for this fragment, and its running flag decides
	 * whether late responses are processed.
	 */
	private MessageFetcher messageFetcher = new MessageFetcher();

	/**
	 * Id of the concurrent task saving a polled public group list; it stays -1 until the first
	 * such save, and onDetach cancels whatever id it holds.
	 */
	private int saveGroupListTaskId = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Starts the timing trace that onCreateView and onResume continue with their own marks.
		TimeUtils.getcurrentTime("消息加载开始");
	}

	@Override
	public void onShowInParentActivity(Activity parent) {
		super.onShowInParentActivity(parent);
		TrackUtil.traceCountlyEvent("msg_tab_count");
		TrackUtil.traceEvent(parent, "bottombar_msg");
		final HomeMainFragmentActivity hParent = (HomeMainFragmentActivity) parent;
		mTitleBar = hParent.getTitleBar();
		mTitleBar.setRightBtnStatus(0);
		mTitleBar.setRightBtnIcon(R.drawable.selector_nav_btn_mark_left);
		mTitleBar.setRightBtnEnable(true);
		mTitleBar.setTopRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityIntentTools.gotoActivityNotFinish(getActivity(), TagListActivity.class);
				TrackUtil.traceCountlyEvent("mark_count");
			}
		});
		mTitleBar.setPopUpBtnStatus(0);
		mTitleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_plus);
		mTitleBar.setTopPopClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flag = true;
				if (flag) {  // 显示
					mTitleBar.showRotateView(mTitleBar.getPopUpBtn(), true);
					// On API 24 the popup is placed by hand: showAtLocation with gravity 0, x 0
					// and y equal to the button's screen top plus its height puts it just below
					// the button at the left edge; other versions use the popup's own showwindow.
					if (Build.VERSION.SDK_INT == 24) {//只在7.0的时候
						int[] location = new int[2];
						mTitleBar.getPopUpBtn().getLocationOnScreen(location);
						int x = location[0];
						int y = location[1];
						mTitleBar.getPopUpWindow().showAtLocation(mTitleBar.getPopUpBtn(), 0, 0,mTitleBar.getPopUpBtn().getHeight() + y);
					}else{
						mTitleBar.getPopUpWindow().showwindow(mTitleBar.getPopUpBtn());
					}
					flag = false;
					TrackUtil.traceEvent(mActivity, "shortcut_open");
				}
			}
		});
		// Restores flag and un-rotates the plus icon whenever the popup closes, whether through an
		// item tap or an outside touch.
		mTitleBar.setPopUpDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss(){
                flag = true;
                mTitleBar.showRotateView(mTitleBar.getPopUpBtn(), false);
            }
        });
		// LinkedHashMap keeps insertion order, so the menu reads: new session, optional weibo,
		// scan, optional invite, optional send-to-computer.
		LinkedHashMap<Integer, Integer> itemmap = new LinkedHashMap<>();
		itemmap.put(R.string.titlebar_popupwinodw_item_moretalk, R.drawable.menu_tip_session);
		if (ShellSPConfigModule.getInstance().getPartnerType() != 1) {
			itemmap.put(R.string.titlebar_popupwinodw_item_weibo, R.drawable.message_img_xieweibo_normal);
		}
		itemmap.put(R.string.titlebar_popupwinodw_item_saoyisao, R.drawable.menu_tip_scan);
		// Invite appears when the config value is "1", or when it is "0" and the current user is
		// an admin; any other value hides it.
		if ("1".equals(ShellSPConfigModule.getInstance().getInvitation())
				|| ("0".equals(ShellSPConfigModule.getInstance().getInvitation()) && Me.get().isAdmin())) {
			itemmap.put(R.string.titlebar_popupwinodw_item_invente, R.drawable.message_img_yaoqing_normal);
		}
		if (!isTeamAccount()) {
			itemmap.put(R.string.titlebar_popupwinodw_item_mycomputer, R.drawable.menu_tip_send);
		}

		// Each item carries its title resource id, which the switch below matches against the same
		// keys put into itemmap.
		mTitleBar.getPopUpWindow().setItem(hParent, itemmap, new StatusPopUpWindow.StatusPopUpWindowItemClickListener<StatusPopWindowItem>() {
			@Override
			public void onitemclick(StatusPopWindowItem t) {
				// The popup can still deliver a tap after the fragment is detached; the isAdded
				// check stops navigation from using a missing activity.
				if (NewMsgFragment.this.isAdded()) {
					int titleid = t.titleid;
					mTitleBar.getPopUpWindow().dismiss();
					switch (titleid) {
						case R.string.titlebar_popupwinodw_item_invente:
							ActivityIntentTools.checkIsAdmin(mActivity, "来自+号");
							TrackUtil.traceEvent(mActivity, "menu_invite", "add");
							break;
						case R.string.titlebar_popupwinodw_item_moretalk:
							ActivityIntentTools.gotoPersonSearchActivity(mActivity);
							TrackUtil.traceEvent(mActivity, "shortcut_new_session");
							TrackUtil.traceCountlyEvent("msg_send_shortcut");
							break;
						case R.string.titlebar_popupwinodw_item_mycomputer:
							DocFileUtil.gotoDocumentHelper(mActivity);
							TrackUtil.traceEvent(mActivity, "myfile_extrans");
							TrackUtil.traceCountlyEvent("sendto_computer_shortcut");
							break;
						case R.string.titlebar_popupwinodw_item_saoyisao:
							getActivity().startActivity(new Intent(mActivity, QrCodeCameraPreviewActivity.class));
							TrackUtil.traceEvent(mActivity, "shortcut_scan_open", "+号打开");
							TrackUtil.traceCountlyEvent("scan_shortcut");
							break;
						case R.string.titlebar_popupwinodw_item_weibo:
							ActivityIntentTools.gotoStatusNewActThenToStatus(mActivity);
							TrackUtil.traceEvent(mActivity, "shortcut_new_weibo");
							TrackUtil.traceCountlyEvent("weibo_send_shortcut");
							break;
						default:
							break;
					}
				}
			}
		});

		// A double tap on the title bar scrolls the conversation list back to the top.
		OnDoubleClick onDoubleClick = new OnDoubleClick();
		onDoubleClick.setDoubleClickAction(new OnDoubleClick.DoubleClickAction() {
			@Override
			public void doubleClickCallBack() {
				groupListView.smoothScrollToPosition(0);
			}
		});
		mTitleBar.setOnTouchListener(onDoubleClick);
	}

	@Override
	public void onShowRepeat(Activity activity) {
		super.onShowRepeat(activity);
		// Setting pos to 0 both scrolls to the top and makes the next double-click search begin
		// after the first row.
		pos = 0;
		ListViewUtils.scrollListViewToPos(groupListView, pos);
	}
	@Override
	public void onShowDoubleClick(Activity activity) {
		super.onShowDoubleClick(activity);
		// pos is advanced inside run on a concurrent task and read again in success to scroll, so
		// both steps see the same updated field.
		TaskManager.runInConcurrentTaskManager(pos, new TaskManager.TaskRunnable<Integer>() {
			@Override
			public void run(Integer integer) throws AbsException {
				pos = getNextScrollPosition(pos);
			}

			@Override
			public void success(Integer integer) {
				ListViewUtils.scrollListViewToPos(groupListView, pos);
			}

			@Override
			public void fail(Integer integer, AbsException e) {

			}
		});
	}
	/**
	 * Returns the list position of the next group after currentPosition with unread messages, or 0
	 * to wrap to the top. count is the adapter size, and item i maps to adapter index i minus the
	 * header count. Example: one search header, currentPosition 1, count 5: i runs 2..4, checking
	 * adapter items 1..3; if item 2 has unreadCount 4, the result is 3. When no checked item is
	 * unread, the result is 0.
	 */
	private int getNextScrollPosition(int currentPosition) {
		int count = groupAdapter.getCount();
		for (int i = currentPosition + 1; i < count; i++) {
			Group item = (Group) groupAdapter.getItem(i - groupListView.getHeaderViewsCount());
			if (item.unreadCount > 0) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden && mTipsMsgTodoDialog != null && mTipsMsgTodoDialog.isShowing()) {
			mTipsMsgTodoDialog.dismiss();
			isHasShow = false;
			AppPrefs.setIsShowMsgTodoTips(true);
		} else {
			if (mTitleBar != null) {
				mTitleBar.setRightBtnIcon(R.drawable.selector_nav_btn_mark_left);
				mTitleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_plus);
			}
		}
	}

	private TipsMsgTodoDialog mTipsMsgTodoDialog = null;
	private boolean isHasShow = false;
	private boolean isNeedShowMsgTodoTips = false;
	/**
	 * 检测是否需要显示待办指引页面，当消息中存在云之家机器人时，显示指引流程
	 */
	private void checkIfShowMsgTodoTips(final int dateCount) {
		// Runs only for the visible main list with at least one row, and only until isHasShow is
		// set. The background task sleeps 1000 before reading adapter item 0, the top group, so
		// the freshly set cursor is in place.
		if (showType == SHOW_TYPE_MAIN && !isOnHidden && dateCount > 0 && !isHasShow) {
			TaskManager.runInSerialTaskManager(null, new TaskManager.TaskRunnable<Object>() {
				@Override
				public void run(Object o) throws AbsException {
					SystemClock.sleep(1000);
					Group topestGroup = (Group) groupAdapter.getItem(0);
					if (topestGroup != null) {
						// Participants are loaded from the store when absent and kept on the group
						// object, so later checks of the same instance skip the query.
						if (topestGroup.paticipant == null || topestGroup.paticipant.isEmpty()) {
							topestGroup.paticipant = XTMessageDataHelper.loadPaticipant(topestGroup.groupId);
						}

						if (topestGroup.paticipant != null) {
							for (PersonDetail p : topestGroup.paticipant) {
								// A match on that participant id copies the stored pref into
								// isNeedShowMsgTodoTips; a loaded list without it sets false, and
								// a null top group or a null list also ends at false.
								if (p != null && "XT-10001".equals(p.id)) {
									isNeedShowMsgTodoTips = AppPrefs.getIsShowMsgTodoTips();
									return;
								}
							}
							isNeedShowMsgTodoTips = false;
							return;
						}
					}
					isNeedShowMsgTodoTips = false;

				}

				@Override
				public void success(Object o) {
					// Marking isHasShow here stops further checks from later loads until
					// onHiddenChanged clears it.
					if (!isOnHidden && !isHasShow) {
						isHasShow = true;
					}

				}

				@Override
				public void fail(Object o, AbsException e) {
				}
			});
		}

	}

	/**
	 * Picks the profile banner text and tag from the stored user. A portrait URL that is empty or
	 * contains "id=null" counts as missing, and a name that is empty, a phone number or an email
	 * counts as unset. Example: no portrait and a phone-number name gives tag "setAvatarAndName";
	 * a portrait with a real name hides the banner and clears the pref, so it stays hidden on
	 * later calls. Needs onCreateView first, because the banner views are created there.
	 */
	public void checkIfShowTopSetAvatar(){
		if (showType != SHOW_TYPE_MAIN) {
			topAdView.setVisibility(View.GONE);
		} else if (UserPrefs.getIfNeedShowTopSetAvatar()) {
			User user = UserPrefs.getUser();
			String portraitUrl = user.profileImageUrl;
			String name = Me.get().name;
			if (VerifyTools.isEmpty(portraitUrl) || portraitUrl.contains("id=null")) {
				ivTopAdAvatar.setVisibility(View.VISIBLE);
				if (VerifyTools.isEmpty(name) || VerifyTools.isPhoneNumber(name) || VerifyTools.isEmail(name)) {
					tvTopAdTitle.setText(R.string.top_ad_text_no_avatar_name);
					topAdView.setTag("setAvatarAndName");
				} else {
					tvTopAdTitle.setText(R.string.top_ad_text_no_avatar);
					topAdView.setTag("setAvatar");
				}
				topAdView.setVisibility(View.VISIBLE);
			} else {
				ivTopAdAvatar.setVisibility(View.GONE);
				if (VerifyTools.isEmpty(name) || VerifyTools.isPhoneNumber(name) || VerifyTools.isEmail(name)) {
					tvTopAdTitle.setText(R.string.top_ad_text_no_name);
					topAdView.setVisibility(View.VISIBLE);
					topAdView.setTag("setName");
				} else {
					topAdView.setVisibility(View.GONE);
					UserPrefs.setIfNeedShowTopSetAvatar(false);
				}
			}
		} else {
			topAdView.setVisibility(View.GONE);
		}

	}

	  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	      TimeUtils.getcurrentTime("消息view开始加载");
	      View V = inflater.inflate(R.layout.fag_xtmessage, container,
		             false);
		  // Opens the chat of the voice meeting in progress only when the voice singleton holds a
		  // non-empty group id; a group missing from the cache is ignored by gotoVoiceMeeting.
		  chatTopAgoraView = V.findViewById(R.id.chat_top_agora);
		  chatTopAgoraView.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  if(!TextUtils.isEmpty( Agora.getInstance().getGroupId())) {
					  Group group = Cache.loadGroup(Agora.getInstance().getGroupId());
					  gotoVoiceMeeting(group);
				  }
			  }
		  });
		tvVoiceTip = (TextView) V.findViewById(R.id.tv_voice_tip);
		topAdView = V.findViewById(R.id.fag_ad_top);
		ivTopAdAvatar = (ImageView) V.findViewById(R.id.ad_top_avatar);
		tvTopAdTitle = (TextView) V.findViewById(R.id.ad_top_title);
		// Branches on the banner tag: "bindPhone" opens mobile binding with request code 108,
		// "bindEmail" opens email binding with 402, and any other tag, including the ones set by
		// checkIfShowTopSetAvatar, clears the pref and opens personal settings. Every branch hides
		// the banner.
		topAdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("bindPhone".equals(v.getTag())){
					Intent intent = new Intent(mActivity, MobileBindInputActivity.class);
					intent.putExtra("MobileBindFromWhere", 0);
					startActivityForResult(intent, 108);
					topAdView.setVisibility(View.GONE);
				}else if("bindEmail".equals(v.getTag())){
					Intent intent = new Intent(mActivity, EmailBindActivity.class);
					intent.putExtra("EmailBindFromWhere", 101);
					startActivityForResult(intent, 402);
					topAdView.setVisibility(View.GONE);
				}else{
					topAdView.setVisibility(View.GONE);
					UserPrefs.setIfNeedShowTopSetAvatar(false);
					ActivityIntentTools.gotoSettingFragmentActivity(mActivity, "settings_personal_tips");
				}
			}
		});
		// Listens for the system connectivity action plus three app actions, but onReceive acts
		// only on net_state and connect.success; registration is on the activity and is undone in
		// onDetach.
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.dornemex.xt.tab_group_list_ref");
		intentFilter.addAction("com.dornemex.xt.net_state");
		intentFilter.addAction("com.dornemex.network.connect.success");

		mActivity.registerReceiver(myBroadcastReceiver, intentFilter);

		// The adapter starts without a cursor; onLoadFinished supplies one and onLoaderReset
		// removes it.
		groupAdapter = new XTGroupCursorAdapter(mActivity);

		groupListView = (ListView) V.findViewById(R.id.list_group);
		nodataView = V.findViewById(R.id.nodate_view);
		mutilNodataView = V.findViewById(R.id.nodate_mutilsession_view);
		nodataView.setVisibility(View.GONE);
		mutilNodataView.setVisibility(View.GONE);

			// For English, both guide images switch to their English versions and the second one
			// is hidden.
			if (UserPrefs.getSelectLanguageCode().equals("en")) {
				((ImageView) V.findViewById(R.id.iv_img_guide1)).setImageResource(R.drawable.contacts_img_guide1_en);
				((ImageView) V.findViewById(R.id.iv_img_guide2)).setImageResource(R.drawable.contacts_img_guide2_en);
				V.findViewById(R.id.iv_img_guide2).setVisibility(View.GONE);
			}

			// The search header exists only in the main list, so getHeaderViewsCount is 1 there
			// and 0 elsewhere; every click handler subtracts it to turn list positions into
			// adapter indexes.
			if (showType == SHOW_TYPE_MAIN) {
				headerSearchView = inflater.inflate(R.layout.colleague_search_static_header, null);
				((TextView) headerSearchView.findViewById(R.id.txtSearchedit)).setHint(R.string.search_common_hint);
				groupListView.addHeaderView(headerSearchView, null, true);
				groupListView.setHeaderDividersEnabled(true);
				headerSearchView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						TrackUtil.traceEvent(mActivity,"session_search");
						Intent intent = new Intent();
						intent.setClass(mActivity, SearchCommonActivity.class);
						intent.putExtra("BUNDLE_SEARCH_LIMITCOUNT", 3);
						startActivity(intent);
						mActivity.overridePendingTransition(
								com.melvenix.lib.R.anim.fade_in,
								com.melvenix.lib.R.anim.fade_out);

					}
				});
			}

		// The footer is a list row after the last group; its Loading state lasts until a load or
		// network response sets TheEnd.
		mLoadingFooter = new LoadingFooter(mActivity);
		groupListView.addFooterView(mLoadingFooter.getView(), null, true);
		groupListView.setFooterDividersEnabled(false);

		groupListView.setAdapter(groupAdapter);



		// The long-click menu is attached only for the main and public-group lists; other types
		// get no menu.
		if (showType == SHOW_TYPE_MAIN
				|| SHOW_TYPE_PUBLIC == showType) {
			groupListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
													   View arg1, int arg2, long arg3) {
							// Returns false without a menu while the fetcher reports a list
							// update, and also for the footer row, whose index equals the adapter
							// count.
							if (messageFetcher.isListUpdating()) {
								return false;
							}
							if (arg2 - groupListView.getHeaderViewsCount() >= groupAdapter
									.getCount()) {
								return false;
							}

							final Group group = (Group) groupAdapter
									.getItem(arg2 - groupListView.getHeaderViewsCount());

							if (group != null) {
								// In the main list a group with stickFlag 10 consumes the long
								// press without showing any menu.
								if(((Group) groupAdapter.getItem(arg2 - groupListView.getHeaderViewsCount())).stickFlag == 10)
								{
									if(showType == 0){
										return true;
									}
								}
								// Menu size depends on state. Example: an ordinary group with
								// unreadCount 3 gets [top toggle, delete, mark read]; with 0
								// unread, [top toggle, delete]; an invite group with unread gets
								// only [mark read], and with 0 unread no menu at all.
								String[] menu = new String[3];
								menu[0] = group.isTop() ? getString(R.string.quxiaozhiding)
										: getString(R.string.zhidinghuihua); // 置顶
								menu[1] = getString(R.string.shanchuhuihua);// 删除
								menu[2] = getString(R.string.biaojiyidu); // 标记已读

								if (group.unreadCount == 0) {
									menu = new String[2];
									menu[0] = group.isTop() ? getString(R.string.quxiaozhiding)
											: getString(R.string.zhidinghuihua); // 置顶
									menu[1] = getString(R.string.shanchuhuihua);// 删除
								}
								if (group.isInventGroup()) {
									if (group.unreadCount == 0) {
										return true;
									}
									menu = new String[1];
									menu[0] = getString(R.string.biaojiyidu); // 标记已读
								}

								final String[] finalMenu = menu;
								final AlertDialog.Builder mBuilder;
								mBuilder = new AlertDialog.Builder(mActivity)
										.setTitle(group.getGroupName())
										.setItems(menu,
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Entries are matched by their text rather than by
														// index, because the menu length and order vary with
														// the group's state.
														final String m = finalMenu[which];
														// 置顶
														if (m.equals(getString(R.string.quxiaozhiding))
																|| m.equals(getString(R.string.zhidinghuihua))) {
															// status is 1 when the group is not yet on top and 0
															// when it is; the local setTop change is saved
															// before the request is sent and the server reply is
															// not inspected.
															int status = 0;
															if (!group.isTop()) {
																status = 1;
															}
															if(group.isTop()){
																TrackUtil.traceEvent(mActivity,"session_top_cancel");
															} else {
																TrackUtil.traceEvent(mActivity,"session_top_set");
															}
                                                            ToggleGroupTopRequest req = new ToggleGroupTopRequest();
                                                            req.setGroupId(group.groupId);
                                                            req.setStatus(status);
                                                            group.setTop();
                                                            mDataHelper.update(group);

                                                            NetInterface
                                                                    .doSimpleHttpRemoter(
                                                                            req,
                                                                            new ToggleGroupTopResponse(),
                                                                            new AsynCallback<Response>() {

                                                                                @Override
                                                                                public void callback(
                                                                                        Response r) {
                                                                                }

                                                                            });

                                                        } else if (m.equals(getString(R.string.shanchuhuihua))) {

															// Removes the group locally, refreshes the last-use
															// time of its first participant, asks the main
															// list's recent contacts to refresh, then sends the
															// server delete with an empty callback.
															TrackUtil.traceEvent(mActivity,"session_del");
                                                            if (group != null) {
                                                                mDataHelper
                                                                        .delelteItem(group);
                                                                //更新tag
                                                                if (group.paticipant != null && group.paticipant.size() > 0) {
                                                                    PersonCacheItem.updateLastUseTimeById(group.paticipant.get(0).id);
                                                                }
                                                                sendBroastcastToRefreshColleague();

                                                                DelGroupRequest delGroupRequest = new DelGroupRequest();
                                                                delGroupRequest
                                                                        .setGroupId(group.groupId);
                                                                NetInterface
                                                                        .doSimpleHttpRemoter(
                                                                                delGroupRequest,
                                                                                new DelGroupResponse(),
                                                                                new AsynCallback<Response>() {
                                                                                    @Override
                                                                                    public void callback(
                                                                                            Response r) {
                                                                                    }
                                                                                });

                                                            }

														} else if (m.equals(getString(R.string.biaojiyidu))) {

															TrackUtil.traceEvent(mActivity,"session_mark_read");

                                                            // Zeroes the unread count in the store and marks the
                                                            // cached messages read before sending the server
                                                            // request; a group already at zero sends nothing.
                                                            if (group.unreadCount != 0) {

                                                                GroupMarkAllAsReadRequest request = new GroupMarkAllAsReadRequest();
                                                                request.setGroupId(group.groupId);

                                                                group.unreadCount = 0;
                                                                mDataHelper
                                                                        .update(group);
                                                                MsgCacheItem.markAllAsRead(group.groupId);

                                                                NetInterface
                                                                        .doSimpleHttpRemoter(
                                                                                request,
                                                                                new GroupMarkAllAsReadResponse(),
                                                                                new AsynCallback<Response>() {
                                                                                    @Override
                                                                                    public void callback(
                                                                                            Response r) {
                                                                                    }
                                                                                });
                                                            }

														}
													}
												});

								// Returning true consumes the long press so the normal item click
								// does not also fire.
								mBuilder.create().show();
								return true;
							}
							return true;
						}
					});
		}

		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				if (messageFetcher.isListUpdating()) {
					return;
				}
				Group g = (Group) groupAdapter.getItem(arg2
						- groupListView.getHeaderViewsCount());
				if (g != null) {

					// Tapping an invite group clears its unread count locally and opens the
					// public-group list.
					if (g.isInventGroup()) {
						g.unreadCount = 0;
						mDataHelper.update(g);
						ActivityIntentTools.gotoNewMsgFragmentAct(mActivity,
								SHOW_TYPE_PUBLIC);
					} else {
						// Outside manager mode a public account opens its chat, then a pubOpen
						// packet is posted with callbacks that ignore the result. The id is
						// publicId or, when that is empty, the first participant id, so
						// paticipantIds must be non-empty in that case.
						if (g.isPublicAccount()
								&& SHOW_TYPE_MANAGER != showType) {

							ActivityIntentTools.checkForGotoPublicAccountChatAct(mActivity, g, mDataHelper,
									mPublicId);

							String pubId = "";
							if (!TextUtils.isEmpty(g.publicId)) {
								pubId = g.publicId;
							} else {
								pubId = g.paticipantIds.get(0);
							}
							HttpClientKDCommonPostPacket pa = AccountBusinessPacket
									.pubOpen(pubId);
							HttpManager
									.getInstance()
									.getConcurrentEngineManager()
									.putHttpEngine(
											pa,
											mActivity,
											new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

												@Override
												public void onSuccess(int Id,
																	  HttpClientKDCommonPostPacket packet) {
												}

												@Override
												public void onFail(int Id,
																   HttpClientKDCommonPostPacket packet,
																   AbsException error) {
												}
											});
						} else {
							// The admin path copies manager and currentGroup's name onto the
							// tapped group and passes currentGroup along, so currentGroup must be
							// set whenever manager is 1.
							if (manager == 1) {
								g.manager = manager;
								g.publicAccName = currentGroup.groupName;
								ActivityIntentTools.checkForGotoPublicAccountAdminChatAct(mActivity, g, mDataHelper, mPublicId,
										currentGroup);
								KLog.e("melvenix","跳转到待办页面checkForGotoPublicAccountAdminChatAct");
							} else {
								ActivityIntentTools.gotoChatActivity(mActivity, g, mDataHelper, mPublicId);
								KLog.e("melvenix","跳转到待办页面gotoChatActivity");
							}
						}
						trackUmeng(mActivity, g);
					}
				}
			}
		});
		  mNoNetworkToastView = V.findViewById(R.id.quick_network_failed);
		// Sets the offline banner from the current network state; the receiver updates it
		// afterwards.
		mNoNetworkToastView.setVisibility(NetworkStateReceiver.isNetworkAvailable() ? View.GONE : View.VISIBLE);

		return V;
	}

	/**
	 * Public accounts are tracked only when groupType is 8; every other group logs the display
	 * event.
	 */
	private void trackUmeng(Context context, final Group g) {
		if (g != null) {
			if (g.isPublicAccount()) {
				if(g.groupType==8)
					TrackUtil.traceEvent(mActivity, "msg_public_todo");
			} else {
				TrackUtil.traceEvent(mActivity,"msg_display");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The helper is built here rather than in onCreateView because its constructor needs
		// showType and mPublicId, which callers set after newInstance.
		mDataHelper = new XTMessageDataHelper(mActivity, showType, mPublicId);
		mDataHelper.setPublicId(mPublicId);
		mDataHelper.setCurrent3gol(AppSPConfigModule.getInstance().getLastCust3gNo());

		// Loader id 0; onCreateLoader returns the helper's loader, so mDataHelper has to exist
		// before this call.
		getLoaderManager().initLoader(0, null, this);

		// The footer shows Loading from here until onLoadFinished or a network response sets
		// TheEnd.
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		startLoadGroupList(showType);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Cancels a pending public-list save and, for the public-group list, runs startLoadPublic
		// with reset true; it then stops the fetcher and unregisters the receiver, with the try
		// absorbing an unregister of a receiver that is not registered.
		TaskManager.getInstance().getConcurrentEngineManager()
				.cancelById(saveGroupListTaskId, true);
		if (SHOW_TYPE_PUBLIC == showType) {
			startLoadPublic(true);
		}

		messageFetcher.destroyFetcher();
		try{
			mActivity.unregisterReceiver(myBroadcastReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only affects the multi-session list: a count of 0 shows its empty view and any positive
	 * count hides it.
	 */
	private void showMutilNodataView(int count){
		if (2 == showType&&count>0) {
			mutilNodataView.setVisibility(View.GONE);
		}else if(2 == showType){
			mutilNodataView.setVisibility(View.VISIBLE);
		}
	}

	private void checkScrollSearchBar() {
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		return mDataHelper.getCursorLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A null cursor ends the footer, shows the manager empty view and treats the multi-session
		// list as empty, and leaves the adapter's current cursor in place.
		if (data == null) {//显示无部门群
			if (SHOW_TYPE_MANAGER == showType) {
				nodataView.setVisibility(View.VISIBLE);
			}
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			showMutilNodataView(0);
		} else {
			// Appends the group count of every load to errors.log.
			FileUtils.writeFile(FileUtils.LOG_PATH + "errors.log","chat grop count:" + data.getCount(), true);
			if (data.getCount() == 0 && SHOW_TYPE_MANAGER == showType) {
				nodataView.setVisibility(View.VISIBLE);
			}
			showMutilNodataView(data.getCount());
			// Only a non-empty cursor ends the footer here, except for the multi-session and
			// public types below; an empty main list keeps Loading until a group-list response
			// calls hideLoadingFooter.
			if (data.getCount() > 0) {
				if (SHOW_TYPE_MANAGER == showType) {
					nodataView.setVisibility(View.GONE);
				}
				mLoadingFooter.setState(LoadingFooter.State.TheEnd);
				checkScrollSearchBar();
			}
			// Every non-null load recalculates the invite group and the unread badge through
			// startLoadPublic.
			startLoadPublic(false);
			if (showType == SHOW_TYPE_MUTILSESSION|| SHOW_TYPE_PUBLIC == showType) {
				mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			}
			groupAdapter.changeCursor(data);

			checkIfShowMsgTodoTips(data.getCount());
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so it keeps no reference to one the loader is about to
		// release.
		groupAdapter.changeCursor(null);
	}

	/**
	 * Main and public lists only: on a serial task, refreshes the invite group through the helper
	 * (reset is true only from onDetach) and the badge, then posts UnreadChangedEvent with
	 * RuntimeConfig.getCount() on success.
	 */
	private void startLoadPublic(final boolean reset) {
		if (showType == SHOW_TYPE_MAIN
				|| SHOW_TYPE_PUBLIC == showType) {
			TaskManager.runInSerialTaskManager(pos, new TaskManager.TaskRunnable<Integer>() {
				@Override
				public void run(Integer o) throws AbsException {
					mDataHelper.updateInventGroup(reset);
					setDesktopUnreadCount();
				}

				@Override
				public void success(Integer o) {
					BusProvider.post(new UnreadChangedEvent(RuntimeConfig
							.getCount()));
				}

				@Override
				public void fail(Integer o, AbsException e) {
				}
			});
		}
	}

	/**
	 * 设置桌面未读消息数量
	 */
	private void setDesktopUnreadCount() {
		// Takes the total unread count from the store and pushes it to the launcher badges. The
		// pref stores 0 for any value at or below zero, so a count of -2 is saved as 0, while
		// RuntimeConfig keeps the raw value.
		RuntimeConfig.setUnreadMessage(mDataHelper
				.queryAllUnreaderCount());
		// 小米手机 红米手机适配
		AddIconBadge.xiaoMiIconBadge(mActivity, StartActivity.class,
				(int) RuntimeConfig.getUnreadMessage());
		ShortcutBadger.with(mActivity).count((int) RuntimeConfig
				.getUnreadMessage());

		if (RuntimeConfig.getUnreadMessage() <= 0) {
			AppPrefs.setMsgUnreadCount(0);
		} else {

			AppPrefs.setMsgUnreadCount(RuntimeConfig
					.getUnreadMessage());
		}
	}

	/**
	 * A null group hides the public row; otherwise it shows the avatar, unread count, summary text
	 * and time of g.
	 */
	private void initPublicGroup(Context context, final Group g) {
		if (g == null) {
			publicHolder.hideItemView();
		} else {
			publicHolder.showItemView();
			publicHolder.showPublicAvatar();
			publicHolder.showUnreadCount(g.unreadCount);
			publicHolder.tvDepartment.setText(AllCommonMemberHolder.getGroupContent(context, g, true));
			publicHolder.tvTime.setText(AllCommonMemberHolder.getGroupMsgTime(g));
		}
	}

	/**
	 * Only the main list sends the recent-contacts refresh broadcast.
	 */
	private void sendBroastcastToRefreshColleague() {
        if (showType == SHOW_TYPE_MAIN) {
            Intent intent = new Intent("com.dornemex.xt.recent_contacts");
            mActivity.sendBroadcast(intent);
        }
	}

	/**
	 * 此处先设置定时 再请求接口
	 */
	private void startLoadPublicGroupList(long delay) {
		LogUtil.i("NewMsgFragment", "startLoadPublicGroupList");
		if(mTimerUtils == null){
			mTimerUtils = new TimerUtils();
		}
		mTimerUtils.startTimer(delay, new TimerUtils.TimerListener() {
			@Override
			public void timeOnTick(long seconds) {

			}

			@Override
			public void timeOnFinish() {
				TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
					@Override
					public void run(Object o) throws AbsException {
						String lastPublicGroupUpdateTime = Cache
								.getGroupLastFetchTime(mPublicId);
						String oldTime = ShellSPConfigModule.getInstance().getLastcleardataupdatetime();

						int diff = oldTime
								.compareTo(lastPublicGroupUpdateTime);
						if (diff >= 0) {
							lastPublicGroupUpdateTime = "";
						}
						GetMsgManager.getInstance().setCurGroupId2(currentGroup.groupId);
						GetMsgManager
								.getInstance()
								.remoteGetPublicAccountGroupList(
										mPublicId, lastPublicGroupUpdateTime);
					}

					@Override
					public void success(Object o) {
					}

					@Override
					public void fail(Object o, AbsException e) {
					}
				});
			}
		});


	}

	/**
	 * The main list registers listeners through startFetcher; the manager list schedules its first
	 * public-list poll after a delay of 100; every other type starts no fetching.
	 */
	private void startLoadGroupList(int showType) {
		switch (showType) {
			case SHOW_TYPE_MAIN:
				messageFetcher.startFetcher(15000);
				break;
			case SHOW_TYPE_MANAGER:
				messageFetcher.startFetcherPublicGroupList(100);
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the manager list's poll replies and keeps the poll going: a failed reply, an empty
	 * list, a failed save and a successful save all call startLoadPublicGroupList(15000L). The
	 * loop stops only when the activity is finishing, either here or in the save task's success.
	 */
	private void doPublicGroupListResponse(Response r) {
		KLog.e("kdwiebo", "deleteGroupListResponse");
		if (ActivityUtils.isActivityFinishing(mActivity)) {
			return;
		}

		hideLoadingFooter();

		final GroupListResponse resp = (GroupListResponse) r;

		if (!resp.isOk()) {
			KLog.d("NewMsgFragment", "轮询消息PublicGroupLis失败，原因：" + resp.getError());
			startLoadPublicGroupList(15000L);
		} else {
			// A good reply while the offline banner is visible broadcasts connect.success, which
			// the receiver answers by hiding the banner.
			if (mNoNetworkToastView != null
					&& mNoNetworkToastView.getVisibility() != View.GONE)
				mActivity
						.sendBroadcast(new Intent(
								"com.dornemex.network.connect.success"));

			final List<Group> tmpgroups = resp.getGroups();

			if (tmpgroups != null && tmpgroups.size() > 0) {
				saveGroupListTaskId = TaskManager
						.runInConcurrentTaskManager(
								tmpgroups,
								new TaskManager.TaskRunnable<List<Group>>() {

									@Override
									public void run(List<Group> groups)
											throws AbsException {
										LogUtil.i("NewMsgFragment", "doPublicGroupListResponse开始bulkUpdate");

										// Removes currentGroup from the results so it is not
										// stored as a list entry; iterating from the end lets
										// remove(i) run without skipping the next element. The
										// list removed from is the response's own list.
										if (currentGroup != null && currentGroup.groupId != null) {
											//这里再次避免当前加入群显示的问题

											for (int i = groups.size() - 1; i >= 0; i--) {
												Group b = groups.get(i);
												if (b != null && currentGroup.groupId.equals(b.groupId)) {
													LogUtil.i("NewMsgFragment", "doPublicGroupListResponse开始去除错误的");
													groups.remove(i);
												}
											}
										}
										// Here bulkUpdate runs before bulkDealWithGroups, the
										// reverse of doGroupListResponse, and bulkDealWithGroups
										// gets false instead of true.
										mDataHelper.bulkUpdate(groups, true);
										LogUtil.i("NewMsgFragment", "doPublicGroupListResponse完成bulkUpdate");
										LogUtil.i("NewMsgFragment", "doPublicGroupListResponse开始bulkDealWithGroups");
										mDataHelper.bulkDealWithGroups(groups, false);
										LogUtil.i("NewMsgFragment", "doPublicGroupListResponse完成bulkDealWithGroups");

										// The fetch time is saved under mPublicId only when the
										// reply carries one, so the next poll reads it back in
										// startLoadPublicGroupList.
										if (!StringUtils.isBlank(resp
												.getUpdateTime())) {
											Cache.saveGroupLastFetchTime(
													mPublicId,
													resp.getUpdateTime());
										}
									}

									@Override
									public void success(
											List<Group> groups) {
										if (!ActivityUtils.isActivityFinishing(mActivity)) {
											startLoadPublicGroupList(15000L);
										}
									}

									@Override
									public void fail(
											List<Group> groups,
											AbsException exception) {
										LogUtil.i("NewMsgFragment", "doPublicGroupListResponse完成bulkUpdate " + exception.msg);
										startLoadPublicGroupList(15000L);
									}
								});
			} else {
				startLoadPublicGroupList(15000L);
			}
		}
	}

	/**
	 * View.post runs the footer change on the UI thread, whatever thread the response arrived on.
	 */
	private void hideLoadingFooter() {
		groupListView.post(new Runnable() {

			@Override
			public void run() {
				mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			}
		});
	}

	/**
	 * Removes each group the server lists as deleted: ids missing from the group cache are
	 * skipped, and each removal refreshes the first participant's last-use time. One refresh
	 * broadcast follows the loop, and getDeleteGroupId must return a non-null list.
	 */
	private void deleteGroupListResponse(Response r) {
		KLog.e("kdwiebo", "deleteGroupListResponse");
		if (ActivityUtils.isActivityFinishing(mActivity)) {
			return;
		}
		ExitGroupsResponse resp = (ExitGroupsResponse) r;
		if (!resp.isOk()) {
			KLog.d("NewMsgFragment", "轮询消息GroupLis失败，原因：" + resp.getError());
		} else {
			if (mNoNetworkToastView != null
					&& mNoNetworkToastView.getVisibility() != View.GONE)
				mActivity
						.sendBroadcast(new Intent(
								"com.dornemex.network.connect.success"));

			final List<String> tmpgroups = resp.getDeleteGroupId();

			for (int i=0;i<tmpgroups.size();i++) {
                Group group = GroupCacheItem.loadGroup(tmpgroups.get(i), null);
                if (group == null) {
                    continue;
                }
                mDataHelper.delelteItem(group);
                //更新tag
                if (group.paticipant != null && group.paticipant.size() > 0) {
                    PersonCacheItem.updateLastUseTimeById(group.paticipant.get(0).id);
                }
            }
			sendBroastcastToRefreshColleague();

		}
	}

	/**
	 * Main-list poll reply: a non-empty group list is merged into the store, the global fetch time
	 * is saved when present and recent contacts are refreshed; an empty list leaves the store
	 * untouched apart from hiding the footer.
	 */
	private void doGroupListResponse(Response r) {
		if (ActivityUtils.isActivityFinishing(mActivity)) {
			return;
		}
		hideLoadingFooter();
		com.dornemex.eas.eclite.message.GroupListResponse resp = (com.dornemex.eas.eclite.message.GroupListResponse) r;
		if (!resp.isOk()) {
			KLog.d("NewMsgFragment", "轮询消息GroupLis失败，原因：" + resp.getError());
		} else {
			if (mNoNetworkToastView != null
					&& mNoNetworkToastView.getVisibility() != View.GONE)
				mActivity
						.sendBroadcast(new Intent(
								"com.dornemex.network.connect.success"));

			final List<Group> tmpgroups = resp.getGroups();

			if (tmpgroups != null && tmpgroups.size() > 0) {
				TimeUtils.getcurrentTime("消息页面网络加载返回");
				LogUtil.i("NewMsgFragment", "doGroupListResponse开始bulkUpdate");

				mDataHelper.bulkDealWithGroups(tmpgroups, true);
				mDataHelper.bulkUpdate(tmpgroups, true);
				LogUtil.i("NewMsgFragment", "doGroupListResponse完成bulkUpdate");
				LogUtil.i("NewMsgFragment", "doGroupListResponse开始bulkDealWithGroups");

				LogUtil.i("NewMsgFragment", "doGroupListResponse完成bulkDealWithGroups");

				if (!StringUtils.isBlank(resp.getUpdateTime())) {
					Cache.saveGroupLastFetchTime(resp.getUpdateTime());
				}
				sendBroastcastToRefreshColleague();
			}
			resp.getUnreadTotal();
		}
	}

	/**
	 * running gates every callback and is the only guard against registering twice; listUpdating
	 * is read by the click and long-click handlers to ignore taps.
	 */
	class MessageFetcher {

		private AtomicBoolean running = new AtomicBoolean(false);
		private AtomicBoolean paused = new AtomicBoolean(false);
		private AtomicBoolean listUpdating = new AtomicBoolean(false);

		private EcLiteMessageCallback getGroupListCallback = new EcLiteMessageCallback() {
			@Override
			public void callback(Response r) {
				// Replies arriving after destroyFetcher, or of any other response class, are
				// dropped before touching the store.
				if (!running.get()
						|| !(r instanceof com.dornemex.eas.eclite.message.GroupListResponse))
				{

					return;
				}
				doGroupListResponse(r);
			}

			@Override
			public int getType() {
				return 2;
			}
		};

		/**
		 * Unlike the group-list callback, no class check is made here; deleteGroupListResponse
		 * casts the reply to ExitGroupsResponse.
		 */
		private EcLiteMessageCallback deleteGroupCallback = new EcLiteMessageCallback() {

			@Override
			public void callback(Response r) {
				if (!running.get())
				{
					return;
				}
				deleteGroupListResponse(r);
			}

			@Override
			public int getType() {
				return 10;
			}
		};

		private EcLiteMessageCallback getPublicAccountGroupListCallback = new EcLiteMessageCallback() {

			@Override
			public void callback(Response r) {
				if (!running.get())
				{
					return;
				}

				doPublicGroupListResponse(r);
			}

			@Override
			public int getType() {
				return 7;
			}
		};

		/**
		 * Removes the listeners this type registered and clears running, so replies already in
		 * flight are dropped; manager mode also cancels the timer. Because running becomes false,
		 * a later startFetcher or startFetcherPublicGroupList can register again.
		 */
		public void destroyFetcher() {
			if (showType == SHOW_TYPE_MAIN) {
				EcLite.removeListener(getGroupListCallback);
				EcLite.removeListener(deleteGroupCallback);
			}
			running.set(false);
			if (SHOW_TYPE_MANAGER == showType) {
				destoryFetcherPublicGroupList();
			}
		}

		private boolean isListUpdating() {
			return listUpdating.get();
		}

		public void pausedFetcher() {

			paused.set(true);
		}

		public void resumeFetcher() {

			paused.set(false);
		}

		/**
		 * Acts only for the main list and only with network available. When running is already set
		 * it does nothing, so repeated calls from the receiver add no duplicate listeners.
		 */
		public void startFetcher(int delay) {
			if (showType == SHOW_TYPE_MAIN) {
				try {
					if (NetworkStateReceiver.isNetworkAvailable()) {
						if (!running.get()) {
							running.set(true);
							if (SHOW_TYPE_MANAGER == showType) {
								String lastPublicGroupUpdateTime = Cache
										.getGroupLastFetchTime(mPublicId);

								EcLite.delayGetPublicAccountGroupList(mPublicId,
										lastPublicGroupUpdateTime, 10000);

							} else {
								EcLite.addListener(getGroupListCallback);
								EcLite.addListener(deleteGroupCallback);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Manager list only: with network available and not already running, it registers the
		 * public-list callback and arms the first timer poll after delay.
		 */
		public void startFetcherPublicGroupList(long delay) {
			if (SHOW_TYPE_MANAGER == showType) {
				LogUtil.i("NewMsgFragment", "startFetcherPublicGroupList");

				try {
					if (NetworkStateReceiver.isNetworkAvailable()) {
						if (!running.get()) {
							running.set(true);
							EcLite.addListener(getPublicAccountGroupListCallback);
							startLoadPublicGroupList(delay);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		/**
		 * Removing the listener and cancelling the timer stops new polls; a fetch task already
		 * started may still finish, and its reply is ignored once running is false.
		 */
		public void destoryFetcherPublicGroupList() {
			EcLite.removeListener(getPublicAccountGroupListCallback);
			// 停止定时
			if (mTimerUtils!=null) {
				mTimerUtils.cancelTimer();
			}
		}
	}

	/**
	 * Looks up this app's process in the running-process list: the first entry whose name equals
	 * the package name decides, and only IMPORTANCE_BACKGROUND counts as background. No matching
	 * entry returns false.
	 */
	public static boolean isBackground(Context context) {
		boolean isBackground = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (!appProcess.processName.equals(context.getPackageName())) {
				continue;
			}

			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
				Log.i("后台", appProcess.processName);
				isBackground = true;
			} else {
				Log.i("前台", appProcess.processName);
				isBackground = false;
			}
			break;
		}
		return isBackground;
	}


	//声网，悬浮框显示
	private void showVoiceMeettingTip() {
		// The voice-meeting bar is visible exactly while the voice singleton reports a joined
		// meeting.
		if (Agora.getInstance().isJoin()) {
			chatTopAgoraView.setVisibility(View.VISIBLE);
			chatTopAgoraView.setBackgroundResource(R.color.chat_agora_bg);
			tvVoiceTip.setText(R.string.voicemeeting_joined_tip);

		}else{
			chatTopAgoraView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A Handler made with no Looper argument binds to the calling thread's looper, here the
		// main thread, so the flag is set there after 5000.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isFistInitialization = true;
			}
		}, 5000);

		// Registers for JoinEvent on every resume; the matching unregister happens only in
		// onDestroy.
		BusProvider.register(this);

		showVoiceMeettingTip();
		TimeUtils.getcurrentTime("消息加载结束");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	//声网，会议通知
	@Subscribe
	public void onVMChangeEvent(JoinEvent event) {
		// The bus delivers on the posting thread, so the view update is moved onto the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showVoiceMeettingTip();
			}
		});
	}

	@Override
	public void onDestroy() {
		BusProvider.unregister(this);
		super.onDestroy();
	}

	/**
	 * Opens the group's chat with joinVoice true; the title, header and type extras are added only
	 * when groupId is non-null, and a null group does nothing.
	 */
	private void gotoVoiceMeeting(Group group){
		if (group != null) {
			KLog.e("melvenix", "消息页面跳转前拿到的groupid===="+group.groupId);
			Intent intent = new Intent();
			intent.setClass(mActivity, ChatActivity.class);
			intent.putExtra("groupId", group.groupId);
			intent.putExtra("joinVoice", true);
			if (group.groupId != null) {
				intent.putExtra("publicId", "");
				intent.putExtra("header", group);
				intent.putExtra("title", group.groupName);
				intent.putExtra("extra_group_type", group.groupType);
			}
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Reads the saved master account JSON and treats the session as a team account when its "id"
	 * differs from the current user's id. Example: a stored id "a" while the current id is "b"
	 * gives true; blank data or JSON that fails to parse gives false.
	 */
	private boolean isTeamAccount() {
		boolean isTeam = false;

		String data = AppSPConfigModule.getInstance().getSaveMasterAccount();
		if (!com.melvenix.android.util.StringUtils.isBlank(data)) {
			try {
				JSONObject object = new JSONObject(data);
				String id = object.optString("id");
				if (!Me.get().id.equals(id)) {
					isTeam = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isTeam;
	}

	/**
	 * net_state with network hides the offline banner, restarts the main fetcher on a new thread
	 * prepared with a Looper after reinitialising the remoters, restarts the manager poll and
	 * starts push. Without network it shows the banner and stops fetching; connect.success only
	 * hides the banner.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dornemex.xt.net_state")) {
				if (NetworkStateReceiver.isNetworkAvailable()) {
					if (mNoNetworkToastView != null
							&& mNoNetworkToastView
							.getVisibility() != View.GONE) {
						mNoNetworkToastView.setVisibility(View.GONE);
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							Looper.prepare();
							HttpRemoter.initRemoters();
							messageFetcher.startFetcher(15000);
						}
					}).start();
					messageFetcher.startFetcherPublicGroupList(15000L);
					if (!ActivityUtils.isActivityFinishing(mActivity))
						MelvenixPushManager.pushStart(mActivity);
				} else {
					if (mNoNetworkToastView != null
							&& mNoNetworkToastView
							.getVisibility() != View.VISIBLE) {
						mNoNetworkToastView.setVisibility(View.VISIBLE);
					}
					messageFetcher.destroyFetcher();
				}
			} else
			if (intent.getAction().equals("com.dornemex.network.connect.success")) {
				if (mNoNetworkToastView != null
						&& mNoNetworkToastView.getVisibility() != View.GONE)
					mNoNetworkToastView.setVisibility(View.GONE);
			}
		}
	};

}
