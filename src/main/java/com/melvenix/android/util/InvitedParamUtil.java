/*
 * Keeps process-wide invitation state in one shared instance that later code sets from the
 * invitation link.
 */
package com.melvenix.android.util;

import com.melvenix.android.domain.User;

/** What an invitation link brought in: whether the app was opened from one, and the user its token named. */
public class InvitedParamUtil {

    /**
     * The shared instance lives for the whole process, so the flag and user stay until something
     * sets them again.
     */
    private static final InvitedParamUtil INSTANCE = new InvitedParamUtil();
    private boolean fromInvited;
    private User userByToken;

    public static InvitedParamUtil get() {
        return INSTANCE;
    }

    public void setFromInvited(boolean fromInvited) {
        this.fromInvited = fromInvited;
    }

    public void setUserByToken(User user) {
        userByToken = user;
    }
}
