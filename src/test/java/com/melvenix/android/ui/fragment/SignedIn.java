package com.melvenix.android.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.stubserver.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test set-up: a stand-in server that the app's settings (and the JVM proxy) name, and a seeded user signed in. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Starts the stand-in server and signs the seeded user in. */
    static StandInServer start(String userName, String password) throws Exception {
        StandInServer server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        ShellSPConfigModule.getInstance().setAppStoreUrl(server.getUrl());
        HttpRemoter.initRemoters();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        signIn(userName, password);
        return server;
    }

    /** Signs a seeded user in through the app's sign-in flow. */
    static void signIn(String userName, String password) throws Exception {
        final boolean[] done = new boolean[1];
        RegisterFlowUtil.getInstance().reloadUserTokenByUser(null, userName, password, new RegisterFlowUtil.VerifyUserListener() {
            public void onSuccess(User user) {
                done[0] = true;
            }

            public void onFailed(int code, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        waitFor(() -> done[0]);
    }

    static void stop(StandInServer server) {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper while the app's worker threads work, until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The visible texts under a view, one string. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }
}
