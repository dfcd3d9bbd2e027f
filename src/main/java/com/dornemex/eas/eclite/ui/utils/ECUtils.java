package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.dao.MelvenixDbBuilder;

/** Housekeeping of the eclite data and connection. */
public class ECUtils {

    /** Drops the index of people: the next person sync fetches everyone again. */
    public static void clearPersonIndex() {
        Cache.cacheLastUpdatePersonInfoUpdateTime("");
    }

    /** Clears the company's messages, groups and people, and the times of their last fetches. */
    public static void clreanEnterprise() {
        StoreManager.clearAllTable();
        Group.clearGroupCache();
        Cache.clearGroupLastFetchTime();
        clearPersonIndex();
    }

    /** Clears all the user's local data (kick-out, failed sign-in): the company's and the app's tables. */
    public static void clreanData(Context context) {
        clreanEnterprise();
        MelvenixDbBuilder.clearAllTable();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** Points the request layer at the stored server with the stored open token and company. */
    public static void initXTServiceURL() {
        String openToken = AppSPConfigModule.getInstance().getOpenToken();
        String serverUrl = ShellSPConfigModule.getInstance().getServerUrl();
        if (!StringUtils.isBlank(openToken) && !StringUtils.isBlank(serverUrl)) {
            HttpRemoter.setupEMPServerEndPoint(serverUrl);
            HttpRemoter.regOpenToken(openToken);
            HttpRemoter.regCust3gNo(AppSPConfigModule.getInstance().getLastCust3gNo());
        }
    }
}
