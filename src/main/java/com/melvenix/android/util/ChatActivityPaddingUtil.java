package com.melvenix.android.util;

import android.text.TextUtils;

import com.melvenix.android.domain.NewsPaddingDomain;
import com.melvenix.android.event.GetUnreadMsgChangedEvent;
import com.melvenix.android.event.NewsPaddingEvent;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgUnreadCacheItem;
import com.dornemex.eas.eclite.message.MessageListRequest;
import com.dornemex.eas.eclite.message.MessageListResponse;
import com.dornemex.eas.eclite.message.publicaccount.PublicMessageListRequest;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatActivityPaddingUtil {

    private int msgHasLoadSize = 0;
    private boolean isNoHasMore;
    private boolean isRealNetWorkVisible = true;
    private int RetryCount = 0;
    private int MAX_RETRY_COUNT = 3;
    public static final String PADDING_TYPE = "FRONT";

    public boolean isRealNetWorkVisible() {
        return isRealNetWorkVisible;
    }

    public void setIsRealNetWorkVisible(boolean isRealNetWork) {
        this.isRealNetWorkVisible = isRealNetWork;
    }

    public int getMsgHasLoadSize() {
        return msgHasLoadSize;
    }

    public void setMsgHasLoadSize(int msgHasLoadSize) {
        this.msgHasLoadSize = msgHasLoadSize;
    }

    public boolean isNoHasMore() {
        return isNoHasMore;
    }

    public void setIsNoHasMore(boolean isNoHasMore) {
        this.isNoHasMore = isNoHasMore;
    }

    @Subscribe
    public void onNeedNewsPadding(NewsPaddingEvent npe) {
        if (npe != null) {
            NewsPaddingDomain domain = npe.getNewsPaddingDomain();
            remoteGetMessageListPadding(domain.getGroupId(), domain.getUserId(), domain.getMsgId(), domain.getType(),
                    domain.getCount(), domain.getLastUpdateTime(), domain.getGroup(), domain.getGetType(), null, null);
        }
    }

    public void remoteGetMessageListPadding(String groupId,String userId,String msgId,
                String type,int count, String lastUpdateTime1, Group group,
                String direction, RecMessageItem lastMessage, Map<String, Integer> msgUnread) {

        boolean isNeedRefreshUnread = false;
        if (lastMessage != null && group != null && group.groupType == 1 && msgUnread != null && msgUnread.size() > 0) {
            isNeedRefreshUnread = true;
        }

        MessageListRequest req = new MessageListRequest();
        req.setGroupId(groupId);
        req.setUserId(userId);
        req.setCount(count);
        req.setmType(type);//@param type new之后的消息,old之前的消息
        req.setMsgId(msgId);

        MessageListResponse resp = new MessageListResponse();
        HttpRemoter.doRemote(req, resp);

        if (resp.isSuccess()) {
            LogUtil.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg success...");
        } else {
            LogUtil.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg fail..." + resp.getError());
        }

        if (resp.getError().equals("网络请求失败，请检查你的网络")) {
            isRealNetWorkVisible = false;
        } else {
            isRealNetWorkVisible = true;
        }

        if (resp.isSuccess()
                || resp.getError().equals("网络请求失败，请检查你的网络")) {
            RetryCount = 0;
        } else {
            if (RetryCount <= MAX_RETRY_COUNT) {
                RetryCount ++;
                remoteGetMessageListPadding(groupId, userId, msgId, type, count,
                        lastUpdateTime1, group, direction, lastMessage, msgUnread);
                return;
            }
        }

        List<RecMessageItem> msgs = resp.getMessageList();

        // 本地消息入库
        if (msgs == null || msgs.size() <= 0) {
            return;
        }

        String groupId1 = resp.getGroupId();
        String newesgMsgid;
        RecMessageItem lastMsg = msgs.get(msgs.size() - 1);
        List<String> msgIds;

        if (direction.equals("back")) {
            newesgMsgid = lastMsg.msgId;
            ChatActivityPaddingUtil.cacheMessageList(groupId1, newesgMsgid, resp.getMessageList());

            msgHasLoadSize += resp.getCount();
            //刷新未读
            if (isNeedRefreshUnread) {
                msgIds = getUnReadMsgId(msgs);
                if (msgIds.size() <= 0)
                    return;
                resetUnReadCache(groupId1, msgIds);
                BusProvider.postOnMain(new GetUnreadMsgChangedEvent(false, null));
            }

            if (resp.isHasMore()) {
                remoteGetMessageListPadding(groupId1, lastMsg.fromUserId, lastMsg.msgId, "new", count,
                        lastMsg.sendTime, group, "back", lastMessage, msgUnread);
            }

        } else {
            if (type.equals("new")) {

                newesgMsgid = lastMsg.msgId;
            } else {
                newesgMsgid = Cache.getNewestMsgIdInGroup(groupId1);
                if(!resp.isHasMore()){
                    isNoHasMore = true;
                }
            }
            ChatActivityPaddingUtil.cacheMessageList(groupId1, newesgMsgid, resp.getMessageList());
        }
    }

    private List<String> getUnReadMsgId(List<RecMessageItem> msgs) {
        List<String> msgIds = new ArrayList<String>();
        int lastIndex = -1;
        for (int index = msgs.size() - 1; index >= 0; index--) {
            RecMessageItem msg = msgs.get(index);
            if (!msg.fromUserId.equals(Me.get().id)) {
                lastIndex = index;
                break;
            }
        }
        if (lastIndex >= 0) {
            for (; lastIndex < msgs.size(); lastIndex++){
                RecMessageItem msg = msgs.get(lastIndex);
                msgIds.add(msg.msgId);
            }
        }
        return msgIds;
    }

    private void resetUnReadCache(String groupId, List<String> unreadIds) {
        MsgUnreadCacheItem.resetUnReadCount(groupId, unreadIds);
        MsgUnreadCacheItem.cleanExpired();
    }

    public static void cacheMessageList(String groupId, String lastUpdateTime, List<RecMessageItem> recMsg) {
        if(TextUtils.isEmpty(groupId)){
            return;
        }
        long beginTime = System.currentTimeMillis();
        if (DfineAction.insertEnable) {
            Cache.cacheMessages(groupId, lastUpdateTime, recMsg);
            LogUtil.i("EcLiteCache", "CACHE_MESSAGE_LIST use:" + (System.currentTimeMillis() - beginTime));
        }
    }

    public void remotePublicAccountPadding(String publicId, String groupId,String userId,String msgId,
                String type,int count, String lastUpdateTime1, Group group, String direction) {
        PublicMessageListRequest req = new PublicMessageListRequest();
        req.setPublicId(publicId);

        req.setGroupId(groupId);
        req.setUserId(userId);
        req.setCount(count);
        req.setmType(type);//new之后的消息,old之前的消息
        req.setMsgId(msgId);

        MessageListResponse resp = new MessageListResponse();
        HttpRemoter.doRemote(req, resp);
        String groupId1 = resp.getGroupId();
        if (resp.isSuccess()) {
            LogUtil.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg success...");
        } else {
            LogUtil.i("ChatActivity startFetcher()====>getMessagelistPadding loadmsg fail..." + resp.getError());
        }

        if (resp.getError().equals("网络请求失败，请检查你的网络")) {
            isRealNetWorkVisible = false;
        } else {
            isRealNetWorkVisible = true;
        }

        // 本地消息入库
        List<RecMessageItem> tUserList = resp.getMessageList();
        if (tUserList != null && tUserList.size() > 0) {
            RecMessageItem lastMsg = tUserList.get(tUserList.size()-1);

            if(direction.equals("back")){
                String newesgMsgid = lastMsg.msgId;
                Cache.cacheMessages(publicId,groupId1, newesgMsgid, resp.getMessageList());

                msgHasLoadSize += resp.getCount();
                if (resp.isHasMore()) {
                    remotePublicAccountPadding(publicId, resp.getGroupId(), lastMsg.fromUserId, lastMsg.msgId, "new",
                            count, lastMsg.sendTime, group, "back");
                }
            }else{
                String newesgMsgid;
                if(type.equals("new")){
                    newesgMsgid = lastMsg.msgId;
                } else {
                    newesgMsgid = Cache.getNewestMsgIdInGroup(groupId1);
                    if(!resp.isHasMore()){
                        isNoHasMore = true;
                    }
                }
                Cache.cacheMessages(publicId,groupId1, newesgMsgid, resp.getMessageList());
            }
        }
    }
}
