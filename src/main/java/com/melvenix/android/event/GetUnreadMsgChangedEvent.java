package com.melvenix.android.event;

import java.util.List;

/** Posted when the unread (to-do) messages were fetched: whether any came, and the list. */
public class GetUnreadMsgChangedEvent {
    public final boolean hasMsg;
    public final List<?> msgList;

    public GetUnreadMsgChangedEvent(boolean hasMsg, List<?> msgList) {
        this.hasMsg = hasMsg;
        this.msgList = msgList;
    }
}
