/*
 * Immutable event whose public final fields tell subscribers whether anything changed and which
 * messages to drop. The list is stored as passed, not copied, so later changes by the poster show
 * through.
 */
package com.melvenix.android.event;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.List;

/**
 * Posted on the bus when unread messages changed: withdrawn (private) messages to remove, if any.
 */
public class GetUnreadMsgChangedEvent {

    public final boolean changed;
    public final List<RecMessageItem> messages;

    public GetUnreadMsgChangedEvent(boolean changed, List<RecMessageItem> messages) {
        this.changed = changed;
        this.messages = messages;
    }
}
