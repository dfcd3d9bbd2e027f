/*
 * Immutable request value: every field is final and set once by the constructor, with one getter
 * each. There are no checks, so nulls and any count pass through as given.
 */
package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.Group;

/**
 * What page of messages to fetch: the group and user, the message to count from (blank: the
 * newest), type "new" or "old" of it, how many, and getType "back" (keep fetching newer pages) or
 * a single page.
 */
public class NewsPaddingDomain {
    private final String groupId;
    private final String userId;
    private final String msgId;
    private final String type;
    private final int count;
    private final String lastUpdateTime;
    /**
     * Held by reference as passed in, so changes to that Group show through getGroup.
     */
    private final Group group;
    /**
     * A separate field from type: getType() returns type, and this one comes from getGetType().
     */
    private final String getType;

    public NewsPaddingDomain(String groupId, String userId, String msgId, String type, int count,
                             String lastUpdateTime, Group group, String getType) {
        this.groupId = groupId;
        this.userId = userId;
        this.msgId = msgId;
        this.type = type;
        this.count = count;
        this.lastUpdateTime = lastUpdateTime;
        this.group = group;
        this.getType = getType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Returns the "new"/"old" field, not getType; the getter for that is getGetType.
     */
    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public Group getGroup() {
        return group;
    }

    public String getGetType() {
        return getType;
    }
}
