/*
 * Decodes a to-do message list reply. Counters, groupId and the "more" paging flag come from data.
 * Each list element is parsed with RecMessageItem.parse, adjusted by msgType and appended to
 * messageList. Type 9 favourite items are also kept in favorMsgItem. Type 13 items go to
 * MsgCacheItem.deleteCancelMsg and, if they carry a sourceMsgId, into secreatMsgList. A non-empty
 * secreatMsgList is then posted on the main thread as a GetUnreadMsgChangedEvent.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.melvenix.android.event.GetUnreadMsgChangedEvent;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodoMessageListResponse extends Response {

	/**
	 * Holds every parsed item, including those also referenced by favorMsgItem or secreatMsgList.
	 */
	public List<RecMessageItem> messageList = new LinkedList<RecMessageItem>();
	/**
	 * Only msgType 13 items whose sourceMsgId is non-empty; this list is the payload of the posted
	 * event.
	 */
	public List<RecMessageItem> secreatMsgList = new LinkedList<RecMessageItem>();
	/**
	 * Stays null unless a msgType 9 item answers true to ifFavoriteMsg; if several do, the last
	 * one in the list wins.
	 */
	public RecMessageItem favorMsgItem = null;

	private int count;
	private String groupId;
	private boolean hasMore;
	public int notifyUnreadCount, undoCount;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// getJSONObject throws when data is absent, so the counters below are never read from a
		// reply without it.
		JSONObject data = bodyJSON.getJSONObject("data");
		this.count = getInt(data, "count");
		this.groupId = getString(data, "groupId");
		this.hasMore = getBoolean(data, "more");
		this.notifyUnreadCount = getInt(data, "notifyUnreadCount");
		this.undoCount = getInt(data, "undoCount");
		// Without a list key the counters are still set, all lists stay empty and no event is
		// posted.
		if (data.has("list")) {
			JSONArray list = data.getJSONArray("list");
			// Logs the whole data object at error level once per decode, not per item.
			KLog.e("melvenix", "待办返回数据" + data);
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				RecMessageItem recMsg = RecMessageItem.parse(o);
				if ((recMsg.msgType == 9)
						&& (recMsg.ifFavoriteMsg())) {
					favorMsgItem = recMsg;
				}
				// Status is forced to 1 whatever the server sent, before the item is stored.
				if (recMsg.msgType == 4) {
					recMsg.status = 1;
				}
				if (recMsg.msgType == 13) {//私密消息
					if(!TextUtils.isEmpty(recMsg.sourceMsgId)){
						secreatMsgList.add(recMsg);
					}
					// Called for every msgType 13 item, including those left out of secreatMsgList
					// for an empty sourceMsgId.
					MsgCacheItem.deleteCancelMsg(recMsg);
				}
				// Added after the adjustments above, so messageList holds the changed status
				// values.
				messageList.add(recMsg);
			}
			
			// Posted once, after the loop, with all collected items rather than one event per
			// item.
			if (secreatMsgList.size() > 0){
				BusProvider.postOnMain(new GetUnreadMsgChangedEvent(true,secreatMsgList));
			}
		}
	}

	public List<RecMessageItem> getMessageList() {
		return messageList;
	}

	/**
	 * Replaces the list object; a later decodeBody appends to whatever list is then current.
	 */
	public void setMessageList(List<RecMessageItem> messageList) {
		this.messageList = messageList;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
