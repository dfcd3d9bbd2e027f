/*
 * Holds the paging parameters for the banner to-do message list and sends them to the type 1
 * action. The setters fill the fields, getParams reads them, and toString prints them.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class BannerTodoMessageListRequest extends Request {
    private String groupId;
    private String userId;
    private String msgId;
    private String mType;
    /**
     * Stays 20 unless setCount is called.
     */
    private int count = 20;
    private boolean useMs = true;
    private String todoType;
    /**
     * Stays 0 if setScore is never called, in which case getParams sends the string "0".
     */
    private long Score;

    @Override
    public Pair[] getParams() {
        // The parameter order is fixed, useMS is always sent as true, and score goes out as text;
        // for example, setScore(1700) sends "1700".
        return Pair.p("groupId", groupId)
                .p("userId", userId)
                .p("msgId", msgId)
                .p("type", mType)
                .p("todoType", todoType)
                .p("count", count)
                .p("useMS", true)
                .p("score", String.valueOf(Score))
                .get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/bannerTodoMsgList.action");
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setTodoType(String todoType) {
        this.todoType = todoType;
    }

    public void setScore(long score) {
        Score = score;
    }

    @Override
    public String toString() {
        return "BannerTodoMessageListRequest{" +
                "groupId='" + groupId + '\'' +
                ", userId='" + userId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", mType='" + mType + '\'' +
                ", count=" + count +
                ", useMs=" + useMs +
                ", todoType='" + todoType + '\'' +
                ", score=" + Score +
                '}';
    }
}
