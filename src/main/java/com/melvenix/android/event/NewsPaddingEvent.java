/*
 * Immutable wrapper that posts one NewsPaddingDomain request on the bus. Subscribers read it
 * through getNewsPaddingDomain, and the event carries nothing else.
 */
package com.melvenix.android.event;

import com.melvenix.android.domain.NewsPaddingDomain;

/** Bus event: a page of a group's messages is wanted (ChatActivityPaddingUtil fetches and stores it). */
public class NewsPaddingEvent {
    private final NewsPaddingDomain newsPaddingDomain;

    public NewsPaddingEvent(NewsPaddingDomain newsPaddingDomain) {
        this.newsPaddingDomain = newsPaddingDomain;
    }

    public NewsPaddingDomain getNewsPaddingDomain() {
        return newsPaddingDomain;
    }
}
