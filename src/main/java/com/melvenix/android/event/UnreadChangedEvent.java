/*
 * Immutable event carrying a Count to subscribers through getCount; the count is stored as given.
 */
package com.melvenix.android.event;

import com.melvenix.android.domain.Count;

/** Posted on the bus when the unread counts changed; the home window updates its badges. */
public class UnreadChangedEvent {
    private final Count count;

    public UnreadChangedEvent(Count count) {
        this.count = count;
    }

    public Count getCount() {
        return count;
    }
}
