package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.UserPrefs;

/** Housekeeping of the eclite data. */
public class ECUtils {

    /** Drops the index of people: the next person sync fetches everyone again. */
    public static void clearPersonIndex() {
        Cache.cacheLastUpdatePersonInfoUpdateTime("");
    }

    /** Forgets the signed-in user: tokens, person, counts and the shell's stored password. */
    public static void clreanData(Context context) {
        clreanEnterprise();
        UserPrefs.setUser(null);
        UserPrefs.setMe(null);
        ShellContextParamsModule.getInstance().setCurPassword("");
        ShellSPConfigModule.getInstance().setPassword("");
    }

    /** Forgets the session in the current company: tokens, open token and the run's counts. */
    public static void clreanEnterprise() {
        UserPrefs.setToken("");
        UserPrefs.setTokenSecret("");
        AppSPConfigModule.getInstance().putString("openToken", "");
        HttpRemoter.regOpenToken(null);
        RuntimeConfig.init();
    }

    /** "wifi", "mobile" or "none": the kind of connection the phone has now. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** Re-reads the server addresses and token from the settings into the request layer. */
    public static void initXTServiceURL() {
        HttpRemoter.initRemoters();
    }
}
