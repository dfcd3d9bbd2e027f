package com.melvenix.android.push;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.stubserver.StandInServer;

import java.util.concurrent.Callable;

/** Test fixture: the stand-in server, and the seeded user p1 (张三) signed in on the device. */
public final class SignedIn {
    private SignedIn() {
    }

    public static StandInServer start() {
        StandInServer server = new StandInServer();
        StoreManager.reset();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        UserPrefs.setToken("tok-p1");
        UserPrefs.setTokenSecret("sec-p1");
        AppSPConfigModule.getInstance().putString("openToken", "tok-p1");
        HttpRemoter.initRemoters();
        Me me = Me.get();
        me.id = "p1";
        me.userId = "p1";
        me.name = "张三";
        me.openId = "open-p1";
        me.eid = "10109";
        me.open_eid = "10109";
        return server;
    }

    public static void stop(StandInServer server) {
        server.stop();
        // the prefs and the meeting are kept in statics across tests: signed out again
        UserPrefs.setToken("");
        UserPrefs.setTokenSecret("");
        AppSPConfigModule.getInstance().putString("openToken", "");
        Agora.getInstance().leave();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper (and lets worker threads run) until the condition holds, 5 s at most. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
