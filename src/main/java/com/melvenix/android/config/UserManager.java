/*
 * Signs the local user out by clearing the enterprise data and then storing no user and no person.
 */
package com.melvenix.android.config;

import android.content.Context;

import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.melvenix.android.data.prefs.UserPrefs;

/** The user signed in on this device. */
public class UserManager {

    /** Signs the local user out: the session, the company's data, the user and the person are dropped. */
    public static void logoutUser(Context context) {
        ECUtils.clreanEnterprise();
        UserPrefs.setUser(null);
        UserPrefs.setMe(null);
    }
}
