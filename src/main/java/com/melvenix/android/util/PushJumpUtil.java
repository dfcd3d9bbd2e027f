/*
 * Routes a tapped push notification to the matching screen from the home activity. jump reads flat
 * string extras keyed by the NOTIFICATION_* constants and dispatches on a text target type.
 * jumpToAppointedActivity reads a serialized BaiduPushMessage and dispatches on a numeric type,
 * first sending the user through SwitchCompanyActivity when the message's network differs from the
 * stored current one. Both drop pushes whose network or owner does not match the running session.
 * The goto helpers build an intent and start it from the given activity, and gotoTodo also chooses
 * between to-do chat, an HR web view and light apps by app id.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.domain.User;
import com.melvenix.android.ui.activity.HrWebViewActivity;
import com.melvenix.android.ui.activity.SwitchCompanyActivity;
import com.melvenix.android.ui.activity.SwitchNetworkActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.SessionFragmentActivity;
import com.melvenix.android.ui.fragment.TimeLineBodyFragmentActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.ChatMsgTodoActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

public class PushJumpUtil {

	/**
	 * Extra keys read by jump; NOTIFICATION_BAIDU_PUSH_MESSAGE is also the key under which the
	 * whole message is passed to SwitchCompanyActivity and ChatMsgTodoActivity.
	 */
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
	public static final String NOTIFICATION_TARGET_ID = "NOTIFICATION_TARGET_ID";
	public static final String NOTIFICATION_DOMAIN_NAME = "NOTIFICATION_DOMAIN_NAME";
	public static final String NOTIFICATION_COMPANY = "NOTIFICATION_COMPANY";
	public static final String NOTIFICATION_TARGET_TYPE = "NOTIFICATION_TARGET_TYPE";
	public static final String NOTIFICATION_NETWORK = "NOTIFICATION_NETWORK";
	public static final String NOTIFICATION_BAIDU_PUSH_MESSAGE = "NOTIFICATION_BAIDU_PUSH_MESSAGE";

	/**
	 * Target type that selects mobile check-in in jump, checked before any network matching.
	 */
	public static final String MOBILE_SIGN = "MS";

	/**
	 * A null intent, or an empty or null target type, does nothing. Only "MS" and "ti" are handled
	 * without comparing the push's domain with the current network.
	 */
	public static void jump(HomeMainFragmentActivity act, Intent intent) {
		if (intent != null) {
			String target_type = intent
					.getStringExtra(NOTIFICATION_TARGET_TYPE);
			if (!TextUtils.isEmpty(target_type)) {
				if (target_type.equals(MOBILE_SIGN)) {
					if (MelvenixApplication.isDefaultNetwork) {
						gotoMobileSign(act);
					} else {
						// 提示切换账号
						showGoCompanyMobileSign(act);
					}
				} else {
					intent.getStringExtra(NOTIFICATION_ID);
					intent.getStringExtra(NOTIFICATION_API_KEY);
					intent.getStringExtra(NOTIFICATION_TITLE);
					intent.getStringExtra(NOTIFICATION_MESSAGE);
					intent.getStringExtra(NOTIFICATION_URI);
					String target_id = intent
							.getStringExtra(NOTIFICATION_TARGET_ID);
					String domain_name = intent
							.getStringExtra(NOTIFICATION_DOMAIN_NAME);
					String company = intent.getStringExtra(NOTIFICATION_COMPANY);
					String now_network = RuntimeConfig.getNetwork();
					// Team invite returns before the network comparison, so it runs for any
					// domain.
					if ("ti".equals(target_type)) {// 团队邀请
						gotoTeamInvite(act, target_id);
						return;
					}
					// With no runtime network set, the push's company is compared instead; e.g.
					// runtime "" with company "x" and domain "x" still dispatches.
					if (Utils.isEmptyString(now_network) && StringUtils.hasText(company)) {
						now_network = company;
					}
					// A domain mismatch, a missing domain or an unrecognised type falls through
					// and opens nothing.
					if (StringUtils.hasText(now_network) && StringUtils.hasText(domain_name) && domain_name.equals(now_network)) {
						if ("dm".equals(target_type)) {// 消息
							gotoDM(act, target_id);
						} else if ("mentions".equals(target_type)) {// @
							gotoMentions(act, target_id);
						} else if ("no".equals(target_type)) {// 公告
							gotoNO(act, target_id);
						} else if ("comments".equals(target_type)) {// 评论
							gotoComment(act, target_id);
						} else if ("todo".equals(target_type)) { // 待办
							// Passing no message makes gotoTodo take its fallback branch and open
							// the to-do chat for target_id.
							gotoTodo(act, target_id, null);
						} else if ("tc".equals(target_type)) {// 任务
							gotoTask(act, target_id);
						}
					}
				}
			}
		}
	}

	/**
	 * 返回到指定的Activity。
	 */
	public static void jumpToAppointedActivity(HomeMainFragmentActivity act, Intent intent) {
		// to_switch_company 如果该变量存在为true则执行切换网络事件。然后跳转到指定Activity。
		boolean isSwitch = intent.getBooleanExtra("to_switch_company", false);
		// With no message, type stays Integer.MAX_VALUE and the switch below opens nothing.
		BaiduPushMessage message = (BaiduPushMessage) intent
				.getSerializableExtra(NOTIFICATION_BAIDU_PUSH_MESSAGE);
		int type = Integer.MAX_VALUE;
		String groupId = null;
		String bizId = null;
		String eid = null;
		String netWorkId = null;
		String content=null;
		if (null != message) {
			// Integer.parseInt throws NumberFormatException if the message type is not numeric.
			type = message.type != null ? Integer.parseInt(message.type)
					: Integer.MAX_VALUE;
			groupId = message.groupId;
			bizId = message.bizId;
			eid = message.eid;
			netWorkId = message.networkId;
			content = message.content;
		}
		
		// The redirect below puts to_switch_company=true in its bundle; an intent carrying that
		// flag skips this check.
		if (!isSwitch && !StringUtils.isBlank(netWorkId)) {
			String switchCompanyCurNetWorkId = AppSPConfigModule.getInstance().fetchString("switch_company_current");
			//判断当前打开的网络是否是该netWorkId.否则先执行Shell.SwitchCompanyActivity
			String curNetWorkId = DfineAction.currentOpenId+netWorkId;
			if (!curNetWorkId.equals(switchCompanyCurNetWorkId)) {
				// The message is forwarded along with eid set to the network id and fromWhere 1,
				// then the home activity is finished and the method returns, so no dispatch
				// happens in this pass.
				intent.setClass(act, SwitchCompanyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("eid", netWorkId);
				bundle.putBoolean("to_switch_company", true);
				bundle.putSerializable(NOTIFICATION_BAIDU_PUSH_MESSAGE, message);
				bundle.putInt("fromWhere", 1);
				ActivityIntentTools.gotoActivityNotFinishWithBundle(act,
						SwitchCompanyActivity.class, bundle);
				HomeMainFragmentActivity.finishSelf();
				return;
			}
		}
		DebugTool.info("gotoAppointedInentActivity", "type-->" + type
				+ "<--bizId-->" + bizId + "<--groupId-->" + groupId
				+ "<--eid-->" + eid + "<--netWorkId-->" + netWorkId+"<--content-->"+content);
		//judge from which tenant
		if (type != -1 && netWorkId != null && !netWorkId.equals(RuntimeConfig.getNetwork())) {
			// Every type except chat (-1) is dropped when its network differs from the runtime
			// network; a null network id passes.
			return;
		}
		
		// Chat pushes whose content starts with this team prefix are ignored.
		if (type == -1 && content != null && content.startsWith("[云之家团队]")) {
			return;
		}

		// Chat pushes addressed to an eid other than the current user's open_eid are ignored; a
		// null eid passes.
		if (type == -1 && eid != null && !eid.equals(Me.get().open_eid) ) {
			return;
		}
		
		// Chat and to-do use groupId while the other types use bizId. Unknown types, including the
		// Integer.MAX_VALUE default, open nothing.
		switch (type) {
		case -1:// 消息
			ActivityIntentTools.gotoChatActivityFromPush(act, groupId);
			break;
		case 0:// 私信
			gotoDM(act, bizId);
			break;
		case 1:// @
			gotoMentions(act, bizId);
			break;
		case 2:// 评论
			gotoComment(act, bizId);
			break;
		case 3:// 待办
			gotoTodo(act, groupId, message);
			break;
		case 4:// 任务
			gotoTask(act, bizId);
			break;
		case 5:// 团队邀请
			gotoTeamInvite(act, bizId);
			break;
		case 6:// 公告
			gotoNO(act, bizId);
			break;
		case Integer.MAX_VALUE:
		default:
			break;
		}
	}

	/**
	 * Opens ChatActivity for a group; chat pushes in jumpToAppointedActivity use
	 * ActivityIntentTools instead.
	 */
	public static void gotoMessageChatActivty(HomeMainFragmentActivity act,
			String groupId) {
		Intent intent = new Intent(act, ChatActivity.class);
		intent.putExtra("groupId", groupId);
		act.startActivity(intent);
	}

	/**
	 * The session screen gets the id as "tid" and the short-message title string as "tne".
	 */
	public static void gotoDM(HomeMainFragmentActivity act, String id) {
		Intent intent = new Intent(act, SessionFragmentActivity.class);
		Bundle b = new Bundle();
		b.putString("tid", id);
		b.putString("tne", AndroidUtils.s(R.string.short_msg_talk));
		intent.putExtras(b);
		act.startActivity(intent);
	}

	/**
	 * Mentions, notices and comments all build the same intent: the id is both status and inbox
	 * id, with from-type -1.
	 */
	public static void gotoMentions(HomeMainFragmentActivity act, String id) {
		Intent intent = new Intent(act, TimeLineBodyFragmentActivity.class);
		intent.putExtra("TimelineStatusId", id);
		intent.putExtra("InboxId", id);
		intent.putExtra("TimelineFromType", -1);
		act.startActivity(intent);
	}

	public static void gotoNO(HomeMainFragmentActivity act, String id) {
		Intent intent = new Intent(act, TimeLineBodyFragmentActivity.class);
		intent.putExtra("TimelineStatusId", id);
		intent.putExtra("InboxId", id);
		intent.putExtra("TimelineFromType", -1);
		act.startActivity(intent);
	}

	public static void gotoComment(HomeMainFragmentActivity act, String id) {
		Intent intent = new Intent(act, TimeLineBodyFragmentActivity.class);
		intent.putExtra("TimelineStatusId", id);
		intent.putExtra("InboxId", id);
		intent.putExtra("TimelineFromType", -1);
		act.startActivity(intent);
	}

	/**
	 * Static and mutable: it is recomputed on each gotoTodo call from whether the partner type is
	 * 1, so readers see the value from the most recent call.
	 */
	public static boolean IF_HIDE_DISCOVER = false;

	public static void gotoTodo(HomeMainFragmentActivity act, String id,
			BaiduPushMessage message) {
		Intent intent; // 待办单独处理
		IF_HIDE_DISCOVER = ShellSPConfigModule.getInstance().getPartnerType() == 1;
		// Without a message or a uri the to-do chat of the group opens.
		if (message != null && message.uri != null && (message.uri.startsWith("http://")
				|| message.uri.startsWith("https://"))) {// 轻应用
			// An http(s) to-do opens the to-do chat unless it has an app id and the partner type
			// is 1; only then is it routed by app id.
			if (VerifyTools.isEmpty(message.appid) || !IF_HIDE_DISCOVER) {
				intent = new Intent(act, ChatMsgTodoActivity.class);
				intent.putExtra(
						PushJumpUtil.NOTIFICATION_BAIDU_PUSH_MESSAGE, message);
				intent.putExtra("task_type", message.todoPriStatus);
				intent.putExtra("groupId", id);
				act.startActivity(intent);
			} else {
				// App id 1183995 opens the HR web view on the message uri. 11802, 11807 and 118245
				// open a light app with the message's group, biz id, priority status, app id and
				// uri. Any other id falls back to the to-do chat.
				if (message.appid.equals("1183995")) {
					intent = new Intent(act, HrWebViewActivity.class);
					intent.putExtra("webviewUrl", message.uri);
					intent.putExtra("title", "移动HR");
					intent.putExtra("isPush", true);
					act.startActivity(intent);
				}else if (message.appid.equals("11802")) {
					LightAppJump.gotoLightApp(act, message.groupId, message.bizId, message.todoPriStatus, message.appid, message.uri, true);
				}else if (message.appid.equals("11807")) {
					LightAppJump.gotoLightApp(act, message.groupId, message.bizId, message.todoPriStatus, message.appid, message.uri, true);
				}else if (message.appid.equals("118245")) {
					LightAppJump.gotoLightApp(act, message.groupId, message.bizId, message.todoPriStatus, message.appid, message.uri, true);
				}else {
					intent = new Intent(act, ChatMsgTodoActivity.class);
					intent.putExtra(PushJumpUtil.NOTIFICATION_BAIDU_PUSH_MESSAGE, message);
					intent.putExtra("task_type", message.todoPriStatus);
					intent.putExtra("groupId", id);
					act.startActivity(intent);
				}
			}
		} else {
			intent = new Intent(act, ChatMsgTodoActivity.class);
			intent.putExtra(
					PushJumpUtil.NOTIFICATION_BAIDU_PUSH_MESSAGE, message);
			// message may be null on this branch, so the priority status is read only when it is
			// present.
			intent.putExtra("task_type", message == null ? null : message.todoPriStatus);
			intent.putExtra("groupId", id);
			act.startActivity(intent);
		}
	}

	/**
	 * Delegates to ActivityIntentTools with the task id.
	 */
	public static void gotoTask(HomeMainFragmentActivity act, String id) {
		ActivityIntentTools.gotoDiscussTaskActivity(act, id);
	}

	// 团队邀请
	public static void gotoTeamInvite(HomeMainFragmentActivity act, String id) {

	}

	// 移动签到
	public static void gotoMobileSign(HomeMainFragmentActivity act) {
		// Opens check-in; jump calls this only when the default network is active.
		Intent intent;
		intent = new Intent(act, MobileCheckInActivity.class);
		act.startActivity(intent);
	}
	
	/**
	 * Nothing is shown when no user is stored. The negative button switches to the user's own
	 * domain and default network type; the positive button only dismisses.
	 */
	private static void showGoCompanyMobileSign(final Activity act){
		final User user = UserPrefs.getUser();
		if (user != null) {
		StringBuffer dialogMessage = new StringBuffer();
		dialogMessage.append(AndroidUtils.s(R.string.go_));
		dialogMessage.append(user.companyName);
		dialogMessage.append(AndroidUtils.s(R.string.sigin_));
		AlertDialog alertDialogBack = new AlertDialog.Builder(act)
				.setTitle(act.getText(com.melvenix.lib.R.string.app_name).toString()+AndroidUtils.s(R.string.sigin_))
				.setMessage(dialogMessage.toString())
				.setNegativeButton(R.string.qianjing, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// user is captured as final so the click handler can use the domain read
						// when the dialog was built.
						switchNetwork(act, user.userDomain, user.getDefaultNetworkType());
					}
				})
				.setPositiveButton(R.string.work_type_ignore, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();
		alertDialogBack.show();
		}
	}

	/**
	 * The default-network flag is set and the runtime network cleared before the switch screen
	 * starts, with IS_MOBILE_SIGN marking the switch as coming from check-in.
	 */
	private static void switchNetwork(final Activity activity, String domain_name, String type) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("NETWORK", domain_name);
		bundle.putSerializable("NETWORK_TYPE", type);
		bundle.putSerializable("IS_MOBILE_SIGN", true);
		MelvenixApplication.isDefaultNetwork = true;
		RuntimeConfig.setNw(null);
		Intent intent = new Intent(activity, SwitchNetworkActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// new Handler() binds to the calling thread's Looper, which the main thread running the
		// dialog click provides. The caller finishes 1000 ms later, after the switch screen has
		// been started.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		}, 1000);
	}
}
