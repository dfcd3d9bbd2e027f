/*
 * Handles the server's app-menu-changed command by asking GetMsgManager to fetch the default light
 * apps again.
 */
package com.dornemex.emp.business;

import com.melvenix.android.service.GetMsgManager;

/** The app-center side of the server's commands. */
public class MCloudBusiness {
    /** The user's app menu (their app list) changed on the server: it is fetched into the local store. */
    public static void getAppMenuList() {
        GetMsgManager.getInstance().remoteGetDefaultLightApp();
    }
}
