package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.VerifyTools;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收到的消息
 *
 */
public class RecMessageItem implements Serializable {

    /**
     * 提醒类型: 被圈人
     */
    public static final int NOTIFY_TYPE_MENTION = 1;

    /**
     * 提醒类型: 任务安排
     */
    public static final int NOTIFY_TYPE_TASK = 2;

    /**
     * 提醒类型: 应用消息
     */
    public static final int NOTIFY_TYPE_APP = 3;

    private static final long serialVersionUID = -8729135065071879174L;

    //消息id，全程唯一
    public String msgId = "";

    //消息来源人
    public String fromUserId;

    //消息来源人昵称
    public String nickname;

    //发送时间
    public String sendTime = "";

    //发送时间毫秒
    public Long sendTimeLONG;

    //消息类型
    public int msgType;

    //消息长度
    public int msgLen;

    //消息体
    public String content;

    //消息状态
    public int status;
    //消息方向，0 显示在左侧
    public int direction;

    public String todoStatus;
    public RecMessageTodoItem mTodoStatusItem = new RecMessageTodoItem();

    public long score;

    public String oriPath = "";

    /**
     * After either parse this holds param's bgType or "0", as set by parseBg.
     */
    public String bgType = "0";

    public String paramJson;

    //是否可以转发
    public boolean isCanShareFlag = false;

    /**
     * Stays 1 unless a "param" object is present with a non-blank notifyDesc; in that case it
     * mirrors status.
     */
    public int notifyStatus = 1;
    public String notifyDesc;
    public int notifyType;

    public boolean important = false;//是否重要消息

    public String isOriginalPic="";
    // 详细消息体
    public List<MessageAttach> param;

    public String currentTime;
    public String processingState;
    public String validTime;
    public String sourceMsgId;

    public int unReadUserCount = 0;//消息未读数

    /**
     * 是否是大图
     */
    public boolean isImg = false;

    public String appName;

    public int selectItem;

    //是否是云文档通知消息
    public int isGif;
    public boolean msgType_disk_file_share;

    /**
     * 是否是自己发送的
     *
     * @return
     */
    public boolean isSelf() {
        // Compares the current user's id with fromUserId; a null fromUserId gives false.
        return Me.get().id.equals(fromUserId);
    }

    //是否是原图
    public boolean isOriginal(){
        return "1".equals(isOriginalPic);
    }

    public String groupId;
    public int from_server;

    public String replyMsgId;

    public String replyPersonName;
    public String replySummary;

    public double latitude;
    public double longitude;
    public String addressName = "";

    @Override
    public String toString() {
        return "msgId:" + msgId + " status:" + status;
    }

    /**
     * 消息是否显示在左侧
     *
     * @return
     */
    public boolean isLeftShow() {
        return direction == 0;
    }


    /**
     * 我的消息目前可以转换的类型为：
     * 普通消息，分享消息，多图文，表情，@消息，分享文本消息
     */
    public boolean ifCanRelay() {

        // Type 3 is never relayable, and type 10 is refused only when its first attachment's
        // emojiType is "original". Every other type returns true, including types not listed here.
        if (msgType == 3) {
            return false;
        }

        if (msgType == 10) {

            if (param != null && !param.isEmpty()) {
                MessageAttach attach = param.get(0);
                if ("original".equals(attach.emojiType)) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * 我的消息中,目前可以转换的类型为：
     * 普通消息，分享文本消息，分享图片，多图文单图，多图文多图，表情，应用
     */

    public boolean ifCanShare() {
        // Only types 8, 10, 2 and 6 qualify. With no attachments the answer is true; otherwise the
        // first attachment decides. Example: type 10 whose first attachment has emojiType
        // "original" gives false, and type 7 gives false at once.
        if (msgType == 8 || msgType == 10 || msgType == 2 || msgType == 6) {
            if (param == null || param.isEmpty())
                return true;

            if ("original".equals(param.get(0).emojiType)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 是否只能分享到工作圈
     */
    public boolean ifOnlyShareToStatus() {
        // Follows the same steps as ifCanShare, but over types 8, 10 and 5.
        if (msgType == 8 || msgType == 10 || msgType == 5) {
            if (param == null || param.isEmpty())
                return true;
            if ("original".equals(param.get(0).emojiType)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean ifFileCollection() {
        // Follows the same steps over types 8, 4 and 20: empty attachments pass, and a first
        // attachment with emojiType "original" fails.
        if (msgType == 8 || msgType == 4 || msgType == 20) {
            if (param == null || param.isEmpty())
                return true;
            if ("original".equals(param.get(0).emojiType)) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * 是否是收藏消息
     * @return
     */
    public boolean ifFavoriteMsg() {
    	// True only for type 9 whose first attachment has type "favorite"; a type-9 message
    	// without attachments is not counted.
    	if(msgType == 9){
    		if(param!=null&&!param.isEmpty()){
    			MessageAttach attach = param.get(0);
                if ("favorite".equals(attach.type)) {
                    return true;
                }
    		}
    	}
    	return false;
    }

    public static RecMessageItem parse(JSONObject msg) throws Exception {
        RecMessageItem rmi = new RecMessageItem();
        rmi.msgId = Response.getString(msg, "msgId");
        rmi.fromUserId = Response.getString(msg, "fromUserId");
        rmi.nickname = Response.getString(msg, "nickname");
        rmi.sendTime = Response.getString(msg, "sendTime");
        rmi.content = Response.getString(msg, "content");
        rmi.score = Response.getLong(msg, "score");
        rmi.isOriginalPic = Response.getString(msg, "isOriginalPic");
        rmi.msgLen = Response.getInt(msg, "msgLen");
        rmi.msgType = Response.getInt(msg, "msgType");
        // 服务端返回todoStatus标记
        rmi.todoStatus = Response.getString(msg, "todoStatus");
        rmi.mTodoStatusItem.readStatus = Response.getInt(msg, "status");
        rmi.mTodoStatusItem.todoStatus = Response.getString(msg, "todoStatus");

        rmi.status = Response.getInt(msg, "status");
        rmi.direction = Response.getInt(msg, "direction");

        rmi.sourceMsgId = msg.optString("sourceMsgId");
        if(!StringUtils.isStickBlank(rmi.sourceMsgId)){
            rmi.mTodoStatusItem.msgId = rmi.sourceMsgId;
            rmi.mTodoStatusItem.msgFrom = "pubacc";
        } else {
            rmi.mTodoStatusItem.msgId = rmi.msgId;
            rmi.mTodoStatusItem.msgFrom = "other";
        }

        // Without a non-null "param", paramJson and param stay null, notifyStatus stays 1, and
        // parseBg leaves bgType at "0".
        if (msg.has("param") && !msg.isNull("param")) {

            rmi.paramJson = msg.optJSONObject("param").toString();
            rmi.notifyDesc = msg.optJSONObject("param").optString("notifyDesc");
            rmi.notifyType = msg.optJSONObject("param").optInt("notifyType");
            // Example: a blank notifyDesc gives 1, while a non-blank notifyDesc with status 3
            // gives 3.
            rmi.notifyStatus = StringUtils.isBlank(rmi.notifyDesc) ? 1 : rmi.status;
            rmi.important = msg.optJSONObject("param").optBoolean("important", false);


            rmi.replyMsgId=msg.optJSONObject("param").optString("replyMsgId");
            rmi.replySummary=msg.optJSONObject("param").optString("replySummary");
            rmi.replyPersonName=msg.optJSONObject("param").optString("replyPersonName");
            //定位消息
            rmi.latitude=msg.optJSONObject("param").optDouble("latitude");
            rmi.longitude=msg.optJSONObject("param").optDouble("longitude");
            rmi.addressName=msg.optJSONObject("param").optString("addressName");
            //扩展字段
            if(msg.getJSONObject("param").has("extendFields") && !msg.getJSONObject("param").isNull("extendFields")) {
                JSONObject extendFields = msg.getJSONObject("param").optJSONObject("extendFields");
                rmi.currentTime = extendFields.optString("currentTime");
                rmi.processingState = extendFields.optString("processingState");
                rmi.validTime = extendFields.optString("validTime");

            }

            //背景图
            if (msg.has("bgType") && msg.isNull("bgType")) {
                rmi.bgType = msg.getString("bgType");    //背景图的类型，快接在服务器上保存着对应着不同的图片
            } else {
                rmi.bgType = "0";
            }
            
            //多图文解析
            if (rmi.msgType == 6) {
                rmi.param = MessageAttach.parseNews(msg.getJSONObject("param"));

            } else if (rmi.msgType == 7) {
                rmi.param = MessageAttach.parseShare(msg.getJSONObject("param"));

            }else if(rmi.msgType ==2){
                rmi.param = MessageAttach.parseText(msg.getJSONObject("param"));

            }else if(rmi.msgType ==4){
                rmi.param = MessageAttach.parseText(msg.getJSONObject("param"));

            }else if(rmi.msgType ==10 || rmi.msgType ==8){
                rmi.param = MessageAttach.parseShareFile(msg.getJSONObject("param"), rmi);

            }else if(rmi.msgType ==20){
                rmi.param = MessageAttach.parseShareFile(msg.getJSONObject("param"), rmi);

            }else{
                rmi.param = MessageAttach.parse(msg.getJSONObject("param"));
            }

        }

        // Runs last, so bgType is settled from paramJson after all other fields are in place.
        parseBg(rmi);
        return rmi;
    }

    /**
     * Follows the same flow as the one-argument parse, with these differences: groupId is stored,
     * "score" and extendFields are not read, and the reply, location and notify fields are read
     * before bgType.
     */
    public static RecMessageItem parse(JSONObject msg, String groupId) throws Exception {
        RecMessageItem rmi = new RecMessageItem();

        rmi.groupId = groupId;
        rmi.msgId = Response.getString(msg, "msgId");
        rmi.fromUserId = Response.getString(msg, "fromUserId");
        rmi.nickname = Response.getString(msg, "nickname");
        rmi.sendTime = Response.getString(msg, "sendTime");
        rmi.content = Response.getString(msg, "content");
        rmi.isOriginalPic = Response.getString(msg, "isOriginalPic");
        rmi.msgLen = Response.getInt(msg, "msgLen");
        rmi.msgType = Response.getInt(msg, "msgType");
        // 服务端返回todoStatus标记
        rmi.todoStatus = Response.getString(msg, "todoStatus");
        rmi.mTodoStatusItem.readStatus = Response.getInt(msg, "status");
        rmi.mTodoStatusItem.todoStatus = Response.getString(msg, "todoStatus");

        rmi.status = Response.getInt(msg, "status");
        rmi.direction = Response.getInt(msg, "direction");
        rmi.sourceMsgId = msg.optString("sourceMsgId");
        if(!StringUtils.isStickBlank(rmi.sourceMsgId)){
            rmi.mTodoStatusItem.msgId = rmi.sourceMsgId;
            rmi.mTodoStatusItem.msgFrom = "pubacc";
        } else {
            rmi.mTodoStatusItem.msgId = rmi.msgId;
            rmi.mTodoStatusItem.msgFrom = "other";
        }

        if (msg.has("param") && !msg.isNull("param")) {
            JSONObject job = msg.optJSONObject("param");
            //回复消息
            rmi.replyPersonName=job.optString("replyPersonName");
            rmi.replyMsgId=job.optString("replyMsgId");
            rmi.replySummary=job.optString("replySummary");
            //定位消息
            rmi.addressName=job.optString("addressName");
            rmi.latitude=job.optDouble("latitude");
            rmi.longitude=job.optDouble("longitude");
            rmi.paramJson = job.toString();
            rmi.notifyDesc = job.optString("notifyDesc");
            rmi.notifyType = job.optInt("notifyType");
            rmi.notifyStatus = StringUtils.isBlank(rmi.notifyDesc) ? 1 : rmi.status;
            rmi.important = job.optBoolean("important", false);

            //背景图
            if (msg.optJSONObject("param").has("bgType") && !msg.optJSONObject("param").isNull("bgType")) {
                rmi.bgType = job.getString("bgType");    //背景图的类型，快接在服务器上保存着对应着不同的图片
            } else {
                rmi.bgType = "0";
            }

            if (rmi.msgType == 6) {
                rmi.param = MessageAttach.parseNews(job);

            } else if (rmi.msgType == 7) {
                rmi.param = MessageAttach.parseShare(job);

            }else if(rmi.msgType ==2){
                rmi.param = MessageAttach.parseText(job);

            }else if(rmi.msgType ==4){
                rmi.param = MessageAttach.parseText(job);

            }else if(rmi.msgType ==10 || rmi.msgType ==8){
                rmi.param = MessageAttach.parseShareFile(job, rmi);

            }else if(rmi.msgType ==20){
                rmi.param = MessageAttach.parseShareFile(job, rmi);

            }else{
                rmi.param = MessageAttach.parse(msg.getJSONObject("param"));
            }

        }

        parseBg(rmi);
        return rmi;
    }

    /**
     * 解析消息中的背景框参数
     *
     * @param msg
     */
    public static void parseBg(RecMessageItem msg) {
        // bgType is reset to "0" first. So a missing or null key, a null paramJson, or JSON that
        // fails to parse (the stack trace is printed and the exception swallowed) all end as "0".
        // Example: {"bgType":"2"} gives "2", and {} gives "0".
        msg.bgType = "0";
        if (msg.paramJson != null && msg.paramJson != "") {
            try {
                JSONObject param = new JSONObject(msg.paramJson);
                if (param.has("bgType") && !param.isNull("bgType")) {
                    msg.bgType = param.getString("bgType");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 拷贝
    public void copy(RecMessageItem rmi) {
        // nickname, groupId, reply and location fields keep their current values. sendTime is
        // taken only when the source's value is not blank. The param list reference is shared, so
        // later edits to that list show in both items.
        msgId = rmi.msgId;
        fromUserId = rmi.fromUserId;
        if (!StringUtils.isBlank(rmi.sendTime)) sendTime = rmi.sendTime;
        msgLen = rmi.msgLen;
        msgType = rmi.msgType;
        content = rmi.content;
        status = rmi.status;
        direction = rmi.direction;
        important = rmi.important;
        paramJson = rmi.paramJson;
        param = rmi.param;
    }

    /**
     * Returns recMsg unchanged when it, group or its attachments are null or empty. position must
     * lie within param, because List.get rejects an out-of-range index. An attachment with an
     * empty imageUrl gets the group avatar URL from ImageLoaderUtils, and set stores the same
     * object back at its index.
     */
    public static RecMessageItem resetNewsImage(RecMessageItem recMsg, Group group, int position) {
        if (recMsg == null) {
            return recMsg;
        }

        if (group == null) {
            return recMsg;
        }

        if (null == recMsg.param || recMsg.param.isEmpty()) {
            return recMsg;
        }

        MessageAttach attach = recMsg.param.get(position);
        if (null != attach && VerifyTools.isEmpty(attach.imageUrl)) {
            attach.imageUrl = ImageLoaderUtils.getGroupAvatar(group);
            recMsg.param.set(position, attach);
        }

        return recMsg;
    }

    /**
     * Same as the three-argument overload with position fixed at 0.
     */
    public static RecMessageItem resetNewsImage(RecMessageItem recMsg, Group group) {
        if (recMsg == null) {
            return recMsg;
        }

        if (group == null) {
            return recMsg;
        }

        if (null == recMsg.param || recMsg.param.isEmpty()) {
            return recMsg;
        }

        MessageAttach attach = recMsg.param.get(0);
        if (null != attach && VerifyTools.isEmpty(attach.imageUrl)) {
            attach.imageUrl = ImageLoaderUtils.getGroupAvatar(group);
            recMsg.param.set(0, attach);
        }

        return recMsg;
    }

    /**
     * 是否是大图
     *
     * @return
     */
    public boolean isImg() {
        return isImg;
    }

    /**
     * 是否是大图
     *
     * @param isImg
     */
    public void setIsImg(boolean isImg) {
        this.isImg = isImg;
    }


    @Override
    public boolean equals(Object other) {
        // Equality rests on msgId alone, and the call to msgId.equals requires this item's msgId
        // to be non-null.
        if (this == other)
            return true;
        else if (other == null)
            return false;
        else if (!(other instanceof RecMessageItem))
            return false;
        else {
            RecMessageItem another = (RecMessageItem) other;
            return this.msgId.equals(another.msgId);
        }
    }

    @Override
    public int hashCode() {
        // A null msgId hashes to 0; otherwise the hash is the msgId string's, so items equal by
        // msgId share a hash.
        return msgId == null ? 0 : msgId.hashCode();
    }

    private boolean canMark(Group group) {
        // A group that isPublicAccount and is not isStickFirst blocks marking for every type; a
        // null group skips this check.
        if (group != null && !group.isStickFirst() && group.isPublicAccount())//左边群公共帐号，不能收藏
            return false;

        // Allowed types are 2, 7, 4, 8 and 6. Only type 8 also looks at attachments: it passes
        // when there are none and fails when the first has emojiType "original".
        if (msgType == 2 || msgType == 7 || msgType == 4 || msgType == 8 || msgType == 6) {
            if (msgType == 8) {
                if (param == null || param.isEmpty())
                    return true;

                if ("original".equals(param.get(0).emojiType)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean ifCanMark(Group group) {
        // A supplied group is used as given; a null one is replaced by loading the group for this
        // message's groupId.
        if (group == null) {
            group = GroupCacheItem.loadGroup(groupId, null);
        }
        return canMark(group);
    }

    public boolean ifCanMark() {
        // Always loads the group by groupId; if that gives null, canMark judges by message type
        // alone.
        Group group = GroupCacheItem.loadGroup(groupId, null);
        boolean ifCanMark = canMark(group);
        return ifCanMark;
    }


    /**
     * @return
     * @description 展现在发送列表中
     */
    public String getSendReplySummary() {
        String sendReplySummary = content;
        return sendReplySummary;
    }

    /**
     * @return
     * @description 展现在输入框
     */
    public String getReplyHint() {
        // Example: nickname "A" gives "回复@A".
        String replyHint = "回复@" + nickname;
        return replyHint;
    }

    /**
     * @return
     * @description 是否是回复消息
     */
    public boolean isReplyMsg() {
        // parse fills replyMsgId with optString, which gives "" when the key is absent, so
        // messages without it are not replies.
        return !TextUtils.isEmpty(replyMsgId);
    }

    /**
     * @return
     * @description 获取显示在消息列表中的内容
     */
    public String getMsgContentForShowing() {
        String msgContent;
        if (isReplyMsg()) {//,若是回复消息
            StringBuilder builder = new StringBuilder();
            // A null replyPersonName is replaced with "**" in the field itself, so this getter
            // changes the item. After that the name is never null and the prefix is always added.
            // Example: name null and content "ok" give "回复@**：ok".
            if (replyPersonName == null) {
                replyPersonName = "**";
            }
            if (replyPersonName != null) {
                builder.append("回复@");
                builder.append(replyPersonName);
                builder.append("：");
            }
            builder.append(content);
            msgContent = builder.toString();

        } else {
            msgContent = content;
        }
        return msgContent;
    }

    /**
     * @return
     * @description 获取显示在消息回复中的内容
     */
    public String getMsgReplyForShowing() {
        String msgReply;
        if (isReplyMsg()) {//,若是回复消息
            StringBuilder builder = new StringBuilder();
            // Applies the same "**" replacement as getMsgContentForShowing, also stored in the
            // field.
            if (replyPersonName == null) {
                replyPersonName = "**";
            }
            if (replyPersonName != null) {
                builder.append(replyPersonName);
                builder.append("：");
            }
            if (replySummary != null) {
                // The regex \n matches a newline, so every line break is removed: summary "a\nb"
                // with name "B" gives "B：ab". A null summary leaves only the name and the colon.
                builder.append(replySummary.replaceAll("\\n", ""));
            }
            msgReply = builder.toString();
        } else {
            msgReply = content;
        }
        return msgReply;
    }

    /** 文件消息 */
    public boolean isFileMsg() {
        // Type 8 is also one of the types the share, collect and mark checks accept.
        return msgType == 8;
    }
}
