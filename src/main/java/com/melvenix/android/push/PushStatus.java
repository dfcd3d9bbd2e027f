/*
 * Holds the push channel's protocol constants and its process-wide static state: a connection
 * status code, a retry counter and a logout flag. The is* connection queries ask PushProxy about
 * its live connection. The stored status code is changed only by the set* methods and read only
 * through getConnetStatus. getCmdQueryByKey builds JSON query frames, and
 * execQueryCmdAfterConneted sends the full set of them. receiveMessage passes incoming text to
 * PushUtils, which starts the handling service.
 */
package com.melvenix.android.push;

import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

public class PushStatus {
	// json格式协议
	public final static String MESSAGE = "message";
	public final static String CMD_PONG = "pong";
	public final static String CMD_MESSAGE = "message";
	public final static String CMD_MESSAGEREAD = "messageRead";
	public final static String CMD_ADDRESSBOOK = "addressbook";
	public final static String CMD_MCLOUDPARAM = "mCloudParam";
	public final static String CMD_PUBACCTCHANGE = "pubAcctChange";
	public final static String CMD_APPSUB = "appSub";
	public final static String CMD_EXTMESSAGE = "extMessage";
	public final static String CMD_EXTMESSAGEREAD = "extMessageRead";
	public final static String CMD_TODODELETE = "todomessageDel";
	public final static String CMD_PRESENCE = "presence";
	public final static String CMD_EXITGROUP = "exitGroup";
	public final static String CMD_EXITEXTGROUP = "exitExtGroup";
	public final static String CMD_EXTSYSTEMMSG = "extSystemMsg";
	public static final String CMD_AUTH = "auth";
	public static final String CMD_KICKOUT = "kickOut";
	/**
	 * This has the same value as CMD_TODODELETE. Incoming messages are matched with
	 * CMD_TODODELETE, while the outgoing query uses this constant.
	 */
	public static final String CMD_TODOMESSAGEDEL = "todomessageDel";
	public static final String CMD_CLEARDATA = "clearData";
	public static final String CLEAR_ALL = "all";
	public static final String CLEAR_TODO = "todo";// 清除待办
	public static final String CMD= "cmd";
	public static final String LAST_UPDATE_TIME= "lastUpdateTime";
	public static final String MSGFROMSYSTEM= "msgFromSystem";
	public static final String PUBACCTIDS= "pubAcctIds";
	
	/**
	 * The ping frame is a fixed, pre-built JSON string rather than being made by getCmdQueryByKey.
	 */
	public static final String CMD_PING = "{\"cmd\":\"ping\"}";
	
	public static final String CMD_AppLastUpdateTime = "lightAppUpdate";
	

	public static final int WEBSOCKET_MODE_ONLY_ROUND = 0;// 仅用轮询机制
	public static final int WEBSOCKET_MODE_ONLY_WEBSOCKET = 1;// 仅用websocket
	public static final int WEBSOCKET_MODE_2 = 2;
	
	public static final int PUSH_CONNET_STATUS_CONNETED = 0;// 已建立
	public static final int PUSH_CONNET_STATUS_CONNETING = 1;// 建立中
	public static final int PUSH_CONNET_STATUS_UNCONNETED = 2;// 未建立
	public static final int PUSH_CONNET_STATUS_KICKOUT = 3;// 已被踢出
	
	/**
	 * The status starts as unconnected and changes only through the setters below.
	 */
	private static int mConnetStatus = PUSH_CONNET_STATUS_UNCONNETED;
	private static int mConnetRetryCount = 0;
	private static boolean isLogout = false;
	

	public static int getConnetStatus() {
		return mConnetStatus;
	}

	public static void setUnconneted() {
		mConnetStatus = PUSH_CONNET_STATUS_UNCONNETED;
	}

	public static void setConneted() {
		mConnetStatus = PUSH_CONNET_STATUS_CONNETED;
	}

	public static void setConneting() {
		mConnetStatus = PUSH_CONNET_STATUS_CONNETING;
	}
	
	public static void setKickout(){
		mConnetStatus = PUSH_CONNET_STATUS_KICKOUT;
	}

	/**
	 * 是不是没有建立连接
	 */
	public static boolean isUnconneted() {
		// The answer comes from PushProxy, not mConnetStatus, so setKickout or setConneted does
		// not change what this returns.
		return !PushProxy.getInstance().isOpen();
	}

	/**
	 * 是不是已经建立了连接
	 */
	public static boolean isConneted() {
		return PushProxy.getInstance().isOpen();
	}

	/**
	 * 是不是正在建立中
	 */
	public static boolean isConneting() {
		return PushProxy.getInstance().isConnecting();
	}

	/**
	 * 设置连接不可用
	 */
	public static void setConneteUnable(boolean unableFlag) {
		isLogout = unableFlag;
	}

	/**
	 * 是不是连接不可用
	 */
	public static boolean isConneteUnable() {
		// The connection counts as unusable when the logout flag is set, the network is down, or
		// no user is logged in. Any one of these is enough.
		if (isLogout || !RuntimeConfig.isNetworkAvailable() || !AppPrefs.isIs_login()) {
			return true;
		}
		return false;
	}
	
	/**是否正据在建立连接的过程中,如果连接已建立,或连接正在建立中,都返回true*/	   
	public static boolean isConnetInTask()
	{
		return (isConneted() || isConneting());
	}
	
	/**
	 * 设置socket重连次数
	 */
	public static void setRetryCount() {
		// This increments both the in-memory count and the count kept in UserPrefs.
		// resetRetryCount clears only the in-memory one.
		mConnetRetryCount++;
		UserPrefs.setWebSocketRetryCount();
	}
	
	/**
	 * 获取socket重连次数
	 */
	public static int getRetryCount() {
		return mConnetRetryCount;
	}
	
	public static void resetRetryCount() {
		mConnetRetryCount=0;
	}

	public static String getCmdQueryByKey(String cmdKey){
		return getCmdQueryByKey(cmdKey,null);
	}

	/**
	 * For cmdKey "exitGroup", time "123" and user id "u1", the result is {"cmd":"exitGroup",
	 * "type":"query","lastUpdateTime":"123","userId":"u1"}. An empty time or user id leaves that
	 * field out. An empty cmdKey is returned unchanged.
	 */
	public static String getCmdQueryByKey(String cmdKey,String lastUpdateTime){
		if(!TextUtils.isEmpty(cmdKey))
		{
			StringBuffer query = new StringBuffer();
			query.append("{\"cmd\":\"");
			query.append(cmdKey);
			query.append("\", \"type\":\"query\"");
			if(!TextUtils.isEmpty(lastUpdateTime))
			{
				query.append(",\"lastUpdateTime\":\"");
				query.append(lastUpdateTime);
				query.append("\"");
			}
			if(!TextUtils.isEmpty(Me.get().id)){
				query.append(",\"userId\":\"");
				query.append(Me.get().id);
				query.append("\"");
			}
			query.append("}");
			cmdKey = query.toString();
		}
		return cmdKey;
	}

	public static void execQueryCmdAfterConneted(){
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(MESSAGE));//1群组消息
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_MESSAGEREAD));//2消息已读
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_ADDRESSBOOK));//3同事列表
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_MCLOUDPARAM));//4mcloudparams
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_PUBACCTCHANGE, UserPrefs.getPublicAccoutLastUpdateTime()));//5订阅号
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_APPSUB));//6微应用
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_EXITGROUP));//7退出
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_EXTSYSTEMMSG));//8系统消息
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_TODOMESSAGEDEL,ShellSPConfigModule.getInstance().getTodoDeleteUpdateTimeJson()));//9待办删除
		PushProxy.getInstance().trySendMsg(getCmdQueryByKey(CMD_CLEARDATA));
	}
	
	public static void receiveMessage(String message){
		if (!TextUtils.isEmpty(message)) {
			// Empty messages are dropped. Any other message starts the receive service using the
			// application context.
			PushUtils.startOnReceiveMsgService(MelvenixApplication.getContext(), message);
		}
	}
}
