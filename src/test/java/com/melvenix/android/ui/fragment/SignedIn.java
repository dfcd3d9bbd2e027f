/*
 * Sets up and tears down a signed-in test world for the fragment, push, update and util tests.
 * start launches a StandInServer, points the app's server URLs and the JVM HTTP proxy at it,
 * rebuilds the remoters and runs the app's own sign-in. stop undoes those settings. Calls must
 * pair, because the settings live in statics and system properties: each start is matched by a
 * stop in teardown. waitFor drives Robolectric's main looper in a bounded poll, so work posted
 * back from worker threads can finish. texts flattens the visible TextViews of a view tree into
 * one string for assertions.
 */
package com.melvenix.android.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.stubserver.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test set-up: a stand-in server that the app's settings (and the JVM proxy) name, and a seeded user signed in. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Starts the stand-in server and signs the seeded user in. */
    public static StandInServer start(String userName, String password) throws Exception {
        StandInServer server = new StandInServer();
        StoreManager.reset(); // the local store keeps its rows across tests otherwise
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        ShellSPConfigModule.getInstance().setAppStoreUrl(server.getUrl());
        // Runs after both URLs are set, so whatever the remoters read from the config already
        // names this server.
        HttpRemoter.initRemoters();
        // Routes the JVM's plain HTTP through the server's port. The empty nonProxyHosts leaves no
        // host exempt, not even local ones.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        signIn(userName, password);
        return server;
    }

    /** Signs a seeded user in through the app's sign-in flow. */
    static void signIn(String userName, String password) throws Exception {
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals. The flag is set on success and polled by waitFor.
        final boolean[] done = new boolean[1];
        RegisterFlowUtil.getInstance().reloadUserTokenByUser(null, userName, password, new RegisterFlowUtil.VerifyUserListener() {
            public void onSuccess(User user) {
                done[0] = true;
            }

            public void onFailed(int code, String errMsg) {
                // Throws from the callback, so a rejected sign-in fails loudly instead of just
                // leaving done unset.
                throw new AssertionError(errMsg);
            }
        });
        waitFor(() -> done[0]);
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
        System.clearProperty("http.nonProxyHosts");
    }

    /** Runs the main looper while the app's worker threads work, until the condition holds (10 s at most); whether it held. */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        // 200 rounds, each with 50 ms of real sleep and 50 ms of looper time, give about 10 s of
        // wall time and 10 s of simulated clock. Each round first runs what is due, then checks.
        // It then sleeps so background threads can post results, and advances the clock so delayed
        // posts fall due.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Returns false on timeout instead of throwing. Callers that need the condition assert on
        // this result or on the state afterwards.
        return false;
    }

    /** The visible texts under a view, one string. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by '|', so texts "A" then "B" give "A|B|". Tests match runs
            // such as "|x|y|" to pin neighbouring labels.
            b.append(((TextView) view).getText()).append('|');
        }
        // Children are visited depth-first in child order, so the string follows the layout's
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }
}
