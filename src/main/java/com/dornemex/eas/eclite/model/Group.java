/*
 * Holds one group's state, loaded from a database row by fromCursor and shared through a static
 * LRU cache keyed by groupId. Many flags are bits of status: 0 enabled, 1 push, 2 top, 3
 * collected, 4 external, 6 manager-only adding, 7 QR, 8 banned. fromCursor reads a row and passes
 * the group to getGroupFromCache. That method fills missing participant ids, participants and last
 * message from the cached copy or from XTMessageDataHelper, MsgCacheItem and PersonCacheItem, then
 * stores it back. isManager accepts managerIds either as a comma list or as a JSON array.
 */
package com.dornemex.eas.eclite.model;

import android.database.Cursor;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Group extends HeaderController.Header {
	
	// /////////////////常量////////////////////////
	// 关联关系 groupType
	public static final int RELATION_COMPANY_TYPE = 100;// 隶属公司
	public static final int RELATION_GROUP_TYPE = 101;// 隶属部门

	public static final String GROUP_CLASS_CONSUMER = "customer";
	public static final String GROUP_CLASS_DEPT = "dept";
	public static final int TODO_MSG_GROUP_TYPE = 8;// 待办消息
	public static final String INVENTED_GROUP_ID = "Android_PublicAccount";
	
	public static final String PERSON_ID_MSG_TODO = "XT-10001";
	
	public static final int STICK_LEVEL_FIRST = 10;
	public static final int STICK_LEVEL_SECOND = 5;
	public static final int STICK_LEVEL_FINALLY = 1;

	private static final long serialVersionUID = 1L;
	/**
	 * 缓存内容
	 */
	private static final int MAX_CACHE_SIZE = 200;
	/**
	 * Shared by all instances and capped at 200 entries, since LruCache counts each entry as size
	 * 1 by default.
	 */
	private static final LruCache<String, Group> LRUCACHE = new LruCache<String, Group>(
			MAX_CACHE_SIZE);
	/**
	 * 群id
	 */
	public String groupId;
	/**
	 * 订阅号 nick
	 */
	public String publicAccName;
	/**
	 * 服务器上的当前3g最大ID
	 */
	public String current3gol;
	/**
	 * 群名称
	 */
	public String groupName;
	/**
	 * 群类型
	 */
	public int groupType;
	/**
	 * 头像地址
	 */
	public String headerUrl;
	/**
	 * 最后消息类型
	 */
	public int lastMsgType;
	/**
	 * 最后消息id
	 */
	public String lastMsgId;
	/**
	 * 最后消息昵称
	 */
	public String lastMsgUserName;
	/**
	 * 最后消息内容
	 */
	public String lastMsgContent;
	
	//最新一条消息的所有内容
	public transient RecMessageItem lastMsg;
	/**
	 * 群成员头像地址
	 */
	public String[] paticipantUrls;
	
	/**
	 * 群聊天草稿
	 */
	public String draftMsg;
	
	/**
	 * 草稿编辑时间
	 */
	public String lastDraftTime;
	
	/**
	 * 群成员Ids(包含创建者id)
	 */
	public List<String> paticipantIds = new LinkedList<String>();

	/**
	 * 群成员
	 */
	public List<PersonDetail> paticipant = new LinkedList<PersonDetail>();

	/**
	 * 未读数目
	 */
	public int unreadCount;
	/**
	 * 是否包含视频或语音的未读数目
	 */
	public int unreadVdCount;

	/**
	 * 最后消息发送时间
	 */
	public String lastMsgSendTime;

	/**
	 * 置顶标志
	 */
	public int stickFlag = 0;

	/**
	 * 群状态 status = status | (0x1 << 1)//1，是否可以通讯 2，消息是否有推送 3，消息是否已查收
	 * 3g优化后status值为： status = status | (0x1 <<
	 * 2)//1，是否可以通讯 2，消息是否有推送 4，置顶是否有效
	 * 
	 * status = status | (0x1 << 7)//7,群二维码是否可查看。
	 */
	public int status = 3;
	
	public boolean isSubscribeGroup = false;// 订阅号暂存

	public String publicId;// 服务号id

	/**
	 * undoCount 待办处理未读数
	 * notifyUnreadCount 待办到达未读数
	 */
	public int undoCount;
	public int notifyUnreadCount;
	public int mentionUnreadCount;// 可能包含@我的未读消息数目
	public int unreadCount_ = 0;// @我的消息数


	/**
	 * Filled only by fromCursor, by parsing menuStr.
	 */
	public List<XtMenu> menu = new ArrayList<XtMenu>();
	public int fold = 0;
	public int manager = 0;
	public String mCallOrganizer;//主持人
	public String channelId;

	public int micDisable = 0;//语音电话可用标志   0 可用, 1 不可用
	public String mcallCreator;
	public long mCallStartTime;
	public int mCallStatus = 0;//0:未开始 1: 已开始
	public int delFlag = 0;// 延迟彻底删除标志  0 不需要删除  1  需要删除
	/**
	 * 身份类型 <br/>
	 * 1为客户身份
	 * 0为员工
	 * 默认为0
	 */
	public int partnerType;
	/** 组管理员id，以"[\\d,]*"形式的字符串显示id*/
	public String managerIds;
	/** 组管理员列表*/
	public ArrayList<String> managerList;

	/**
	 * Raw JSON array text from the menu column; menu is built from it.
	 */
	public String menuStr;
	/***
	 * 浅/轻享模式下,辅助处理"工作"Tab 下部分无法点击的角标
	 */
	public long lastIgnoreNotifyScore;
	
	public String tag;
	public String subTag;//group表中的字段

	@Override
	public String toString() {
		return "groupId:" + groupId + " groupName:" + groupName
				+ " unreadCount:" + unreadCount;
	}
	/** 群类型标识,网络群或本地群 , localType (&1<<4) == 1表示网络群 */
	public boolean isExtGroup(){
		// Example: status 19 (binary 10011) shifted right by 4 gives 1, so the group is external.
		// A groupId ending with the configured outer suffix also counts, whatever status holds.
		return (((status >> 4) & 1) == 1) || isExtGroupByGroupId(groupId);
	}
	// 是否是群管理员
	public boolean isGroupManagerIsMe() {
		// Compares Me.get().getExtId() for external groups and Me.get().id otherwise; a blank
		// managerIds always gives false.
		return !StringUtils.isStickBlank(managerIds) && (isExtGroup() ? isManager(Me.get().getExtId())
				: isManager(Me.get().id));
	}
	public boolean isOnlyManagerCanAddMember(){
		return (((status >> 6) & 1) == 1);
	}
	public static boolean isExtGroupByGroupId(String groupId){
		return null != groupId && groupId.endsWith(MelvenixConfiguration.OUTER_ENDING);
	}

	public String getGroupName(){
		// The invented public-account group shows a fixed resource title instead of its stored
		// groupName.
		if (isStickSecond()) {
			return AndroidUtils.getResourceString(AndroidUtils.appCtx(), R.string.title_public_account_kingdee);
		}
		return groupName;
	}

	public boolean isChatNormal(){
		return (groupType == 1 || groupType == 2)
				;
	}

	/**
	 * 待办消息永远置顶
	 * @return
	 */
	public boolean isStickFirst(){
		// Returns true only when the first participant's id equals PERSON_ID_MSG_TODO; a null or
		// empty list gives false.
		boolean ret = false;
		if(null == paticipant || paticipant.isEmpty()){
			;
		} else {
			PersonDetail p = paticipant.get(0);
			if(null != p){
				ret = PERSON_ID_MSG_TODO.equals(p.id);
			}
		}
		return ret;
	}
	
	/**
	 * 公告永远第二置顶
	 * @return
	 */
	public boolean isStickSecond(){
		return isInventGroup();
	}
	
	/**
	 * 最后一级别置顶
	 * @return
	 */
	public boolean isStickFinally(){
		// Always false, so no group reaches the last stick level through this method.
		return false;
	}

	/**
	 * 判断是否是虚拟的公告group
	 */
	public boolean isInventGroup() {
		return INVENTED_GROUP_ID.equals(groupId);
	}

	public boolean isPublicAccount() {
		// Inclusive range: group types 3 through 8 are public accounts.
		return groupType >= 3
				&& groupType <= 8;
	}

	/** 订阅号不能聊天， 客服中心没有详情  */
	public boolean isUnableChatBottom(){
		return !isEnable() || groupType == 7
				|| groupType == 8;
	}
	
	public boolean isEnable() {
		return ((status & 0x1) == 1);
	}

	public boolean isEnablePush() {
		return (((status >> 1) & 0x1) == 1);
	}

	/** 群二维码是否可查看,第一位为1表示可查看，0表示不可查看。默认可查看 */
	public boolean isEnableQr() {
		return (((status >> 7) & 0x1) == 1);
	}

	public boolean isCollected() {
		return (((status >> 3) & 0x1) == 1);
	}

	public void setTop() {
		// Toggles bit 2 by subtracting or adding 4. The bit is tested first, so adding never
		// carries into bit 3. Example: 3 becomes 7, and 7 becomes 3.
		if (((status >> 2) & 0x1) == 1) {
			status -= (0x1 << 2);
		} else {
			status += (0x1 << 2);
		}
	}

	public boolean isTop() {
		return (((status >> 2) & 0x1) == 1);
	}

	public static void clearGroupCache() {
		LRUCACHE.evictAll();
	}

	public static void addGroupToCache(Group group) {
		if (group != null) {
			LRUCACHE.put(group.groupId, group);
		}
	}

	/**
	 * Mutates and returns the same group passed in, merging from the cached entry read before any
	 * change, then replaces that entry.
	 */
	public static Group getGroupFromCache(Group group) {
		if (null == group) {
			return null;
		}
		Group old = LRUCACHE.get(group.groupId);

		// 群成员id
		if (group.paticipantIds == null
				|| group.paticipantIds.size() == 0) {
			if (old != null && old.paticipantIds != null
					&& old.paticipantIds.size() > 0) {// 用缓存内容处理数据内容
				group.paticipantIds = old.paticipantIds;
			} else {
				group.paticipantIds = XTMessageDataHelper
						.loadPaticipantIds(group.groupId);
			}
		}

		// 群成员头像
		if (group.paticipantUrls == null
				|| group.paticipantUrls.length == 0) {
			if (group.paticipant == null || group.paticipant.size() == 0) {
				if (old != null && old.paticipant != null
						&& old.paticipant.size() > 0) {
					group.paticipant = old.paticipant;
				} else {
					group.paticipant = XTMessageDataHelper
							.loadPaticipant(group.groupId);
				}
			}
		} else {
			if ((group.paticipant == null || group.paticipant.size() == 0)
					&& old != null
					&& old.paticipant != null
					&& old.paticipant.size() > 0) {
				group.paticipant = old.paticipant;
			}
		}

		// 最后一条消息
		if (group.lastMsg == null && old != null && old.lastMsg != null) {
			group.lastMsg = old.lastMsg;
		} else {
			if (group.lastMsgContent == null && group.lastMsgId != null)
				group.lastMsg = MsgCacheItem.loadMsg(group.lastMsgId);
		}
		
		/* 处理群公告的显示内容 */
		if (group.groupType == 2) {
			if (group.paticipant == null || group.paticipant.size() == 0) {// 还原成员头像(数据库里面没有这个字段)
				group.paticipant = XTMessageDataHelper.loadPaticipant(group.groupId);
			}
			if (group.paticipant != null && group.lastMsg != null) {
				if (StringUtils.isBlank(group.lastMsg.nickname)) {
					for (PersonDetail person : group.paticipant) {
						if (person != null && person.id != null
								&& group.lastMsg != null
								&& person.id.equals(group.lastMsg.fromUserId)) {
							group.lastMsg.nickname = person.name;
						}
					}
				}
			}
		}

		// Type 1 groups always end with participants loaded when the list is still empty.
		if (group.groupType == 1) {// 普通组
			if (group.paticipant == null || group.paticipant.size() == 0) {
				group.paticipant = XTMessageDataHelper.loadPaticipant(group.groupId);
			}
		}
		// When lastMsgUserName is empty, the message is loaded by groupId and id if needed. The
		// name is then taken from the person cache, but only when nickname is null.
		if(TextUtils.isEmpty( group.lastMsgUserName )) {
			if (group.lastMsg == null) {
				group.lastMsg = MsgCacheItem.loadMsg(group.groupId, group.lastMsgId);
			}
			if(group.lastMsg != null && group.lastMsg.nickname == null && group.lastMsg.fromUserId != null) {
				PersonDetail p = PersonCacheItem.getPersonDetail(group.lastMsg.fromUserId);
				if(p != null)
					group.lastMsgUserName = p.name;
			}
		}

		// Cached after all enrichment, so the next lookup for this groupId starts from the
		// filled-in copy.
		addGroupToCache(group);
		return group;
	}

	/**
	 * Reads the cursor's current row. Past the last row it returns an empty Group that is neither
	 * enriched nor cached.
	 */
	public static Group fromCursor(Cursor cursor) {
		Group g = new Group();
		if (!cursor.isAfterLast()) {
			g.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
			g.current3gol = cursor.getString(cursor
					.getColumnIndex("current3gol"));
			g.groupType = cursor.getInt(cursor.getColumnIndex("groupType"));
			g.headerUrl = cursor.getString(cursor.getColumnIndex("headerUrl"));
			g.groupName = cursor.getString(cursor.getColumnIndex("groupName"));
			g.status = cursor.getInt(cursor.getColumnIndex("status"));
			g.unreadVdCount = cursor.getInt(cursor
					.getColumnIndex("unreadVdCount"));
			g.unreadCount = cursor
					.getInt(cursor.getColumnIndex("unreadCount"));
			g.lastMsgSendTime = cursor.getString(cursor
					.getColumnIndex("lastMsgSendTime"));

			// 草稿为最近编辑时间
			g.draftMsg = cursor.getString(cursor
					.getColumnIndex("draftContent"));
			g.lastDraftTime = cursor.getString(cursor
					.getColumnIndex("lastChangedTime"));

			g.publicId = cursor.getString(cursor.getColumnIndex("publicId"));
			g.mCallOrganizer = cursor.getString(cursor.getColumnIndex("mCallOrganizer"));
			g.channelId = cursor.getString(cursor.getColumnIndex("channelId"));
			g.mcallCreator = cursor.getString(cursor.getColumnIndex("mcallCreator"));
			g.micDisable = cursor.getInt(cursor.getColumnIndex("micDisable"));
			g.mCallStartTime = cursor.getLong(cursor.getColumnIndex("mCallStartTime"));
			g.mCallStatus = cursor.getInt(cursor.getColumnIndex("mCallStatus"));
			g.notifyDesc = cursor.getString(cursor.getColumnIndex("notifyDesc"));
			g.notifyType = cursor.getInt(cursor.getColumnIndex("notifyType"));
			g.delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
			g.mentionUnreadCount = cursor.getInt(cursor.getColumnIndex("mentionUnreadCount"));
			g.stickFlag = cursor.getInt(cursor.getColumnIndex("stickFlag"));
			
			g.managerIds = cursor.getString(cursor.getColumnIndex("managerIds"));
			
			// A draft without an edit time takes lastMsgSendTime instead.
			if(TextUtils.isEmpty(g.lastDraftTime))
				g.lastDraftTime = g.lastMsgSendTime;

			g.lastMsgId = cursor.getString(cursor.getColumnIndex("lastMsgId"));
			g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);
			g.lastMsgContent = cursor.getString(cursor.getColumnIndex("lastMsgContent"));

			String paticipantCache = cursor.getString(cursor
					.getColumnIndex("paticipantCache"));
			// Participant urls are stored joined by ",,,"; for example "a,,,b" splits into two
			// urls, "a" and "b".
			if (paticipantCache != null)
				g.paticipantUrls = paticipantCache.split(",,,");

			g.tag = cursor.getString(cursor
					.getColumnIndex("tag"));
			g.subTag = cursor.getString(cursor.getColumnIndex("subTag"));

			g.fold = cursor.getInt(cursor.getColumnIndex("fold"));
			g.manager = cursor.getInt(cursor.getColumnIndex("manager"));
			g.partnerType = cursor.getInt(cursor.getColumnIndex("partnerType"));

			g.menuStr = cursor.getString(cursor.getColumnIndex("menu"));
			if (null != g.menuStr && !"".equals(g.menuStr)) {
				// A parse failure is only printed. Items parsed before the bad element stay in
				// menu.
				try {
					JSONArray jsonArr = new JSONArray(g.menuStr);
					for (int k = 0; k < jsonArr.length(); k++) {
						g.menu.add(XtMenu.parse(jsonArr.getJSONObject(k)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// getGroupFromCache returns the same object it was given, enriched and now cached.
			g = Group.getGroupFromCache(g);
		}
		return g;
	}
	
	/**
	 * Returns false when either id or managerIds is blank. For the comma form, "12, 34" matches id
	 * "34" after trimming.
	 */
	public boolean isManager(String id) {
		if (StringUtils.isStickBlank(id) || StringUtils.isStickBlank(managerIds)) return false ;
		// Without "[", managerIds is a comma list and each entry must equal the id.
		if (managerIds.indexOf("[") < 0){
			for (String mid : managerIds.split(",")) {
				if (id.equals(mid.trim())) return true;
			}
			return false;
		}
		// The JSON form is parsed once into managerList and then reused. While managerList is
		// non-null, later changes to managerIds are not read.
		if (managerList == null){
			try {
				JSONArray jsonArray = new JSONArray(managerIds);
				managerList = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is converted with toString, so "[12,34]" yields the strings
					// "12" and "34" and matches string ids.
					managerList.add(jsonArray.get(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If parsing failed, managerList stays null: the call returns false and parsing is retried
		// on the next call.
		return managerList != null && managerList.contains(id);
	}

	public boolean isShowDepartment() {
		// External groups never show departments; other groups need at least two loaded
		// participants.
		return !isExtGroup() && paticipant != null && paticipant.size() >= 2;
	}

	public String getCurrent3gol() {
		return current3gol;
	}

	public void setCurrent3gol(String current3gol) {
		this.current3gol = current3gol;
	}

	/** 群公告中，公告主题及简介  */
	public String notifyDesc;
	public int notifyType;// 公告标签, 按位0:是否显示标题,1:显示群公告,2:弹窗显示群公告
	
	public boolean isHasAnnouncement(){
		// Bit 1 of notifyType; for example notifyType 6 (binary 110) has an announcement.
		return ((notifyType >> 1) & 0x1) == 1;
	}

	/**群是否封群  0:非封群隐藏  1:封群隐藏 **/
    public boolean isGroupBanned() {
        // Bit 8 of status; for example 256 marks the group as banned.
        return ((status >> 8) & 0x01) == 1;
    }

	/**
	 * 获取单聊联系人
	 */
	public PersonDetail getSinglePerson() {
		// Only for group types 1 and 3. Returns the cached person for the first participant id for
		// which Me.get().isCurrentMe is false, and null if there is none.
		if ((groupType == 1 || groupType == 3)
				&& (null != paticipantIds && !paticipantIds.isEmpty())) {
			for (String id : paticipantIds) {
				if (!Me.get().isCurrentMe(id)) {
					return PersonCacheItem.getPersonDetail(id);
				}
			}
		}
		return null;
	}
	
	public boolean isRelationGroup(){
		return groupType == RELATION_COMPANY_TYPE;
	}
}
