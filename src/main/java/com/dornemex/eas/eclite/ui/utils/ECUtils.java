/*
 * Clears local state at two levels and reports the connection type. clreanEnterprise ends the
 * company session: tokens in the prefs and in the request layer, runtime counters, the company
 * tables, group caches, and the group and person fetch times. clreanData runs it first and then
 * clears the app-wide tables, the user, the person and both copies of the password.
 * initXTServiceURL re-reads the server settings into HttpRemoter.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.prefs.UserPrefs;

/** Housekeeping of the eclite data and connection. */
public class ECUtils {

    /** Drops the index of people: the next person sync fetches everyone again. */
    public static void clearPersonIndex() {
        // The person index rests entirely on this stored last-update time.
        Cache.cacheLastUpdatePersonInfoUpdateTime("");
    }

    /**
     * Leaves the current company: its session (tokens, open token, the run's counts) ends and its
     * messages, groups and people, and the times of their last fetches, are cleared.
     */
    public static void clreanEnterprise() {
        UserPrefs.setToken("");
        UserPrefs.setTokenSecret("");
        // The open token is removed from the settings and, on the next line, from the request
        // layer; clearing only one would leave the other in use.
        AppSPConfigModule.getInstance().putString("openToken", "");
        HttpRemoter.regOpenToken(null);
        RuntimeConfig.init();
        StoreManager.clearAllTable();
        Group.clearGroupCache();
        // Group fetch and person index times are cleared together with the tables, so the next
        // fetch does not ask only for changes to data that is gone.
        Cache.clearGroupLastFetchTime();
        clearPersonIndex();
    }

    /**
     * Clears all the user's local data (sign-out, kick-out, failed sign-in): the company's and the
     * app's tables, the user, the person and the stored password.
     */
    public static void clreanData(Context context) {
        // The company level is cleared first; the app-wide tables and the user follow.
        clreanEnterprise();
        MelvenixDbBuilder.clearAllTable();
        UserPrefs.setUser(null);
        UserPrefs.setMe(null);
        // Both the running session's password and the stored, encrypted one are blanked.
        ShellContextParamsModule.getInstance().setCurPassword("");
        ShellSPConfigModule.getInstance().setPassword("");
    }

    /** "wifi", "mobile" or "none": the kind of connection the phone has now. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, ethernet for example, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** Re-reads the server addresses, open token and company number from the settings into the request layer. */
    public static void initXTServiceURL() {
        HttpRemoter.initRemoters();
        // The company number is registered after initRemoters has reloaded the request layer.
        HttpRemoter.regCust3gNo(AppSPConfigModule.getInstance().getLastCust3gNo());
    }
}
