/*
 * Only tokenExpired has a setter here; the other counters are read-only through getters.
 */
package com.melvenix.android.domain;

import java.util.HashMap;
import java.util.Map;

/** The unread counters of the signed-in user (home window badges) and whether the token expired. */
public class Count {

    private boolean tokenExpired;
    /** Unread private messages (inbox). */
    private int inbox_count;
    /** Pending invitations. */
    private long invite_count;
    /** Whether the public timeline has new statuses. */
    private boolean publicStatus;
    /** Unread notices per network (sub domain name). */
    private Map<String, Integer> communityNotices = new HashMap<String, Integer>();

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }

    public int getInbox_count() {
        return inbox_count;
    }

    public long getInvite_count() {
        return invite_count;
    }

    public boolean hasPublicStatus() {
        return publicStatus;
    }

    public Map<String, Integer> getCommunityNotices() {
        return communityNotices;
    }
}
