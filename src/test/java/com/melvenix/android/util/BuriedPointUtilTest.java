/*
 * Checks that an analytics upload reaches the StandInServer with the event's fields. The JVM proxy
 * is pointed at the server by hand, without SignedIn.start. The finally block clears it and stops
 * the server even when an assertion fails, so later tests see no proxy.
 */
package com.melvenix.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.google.gson.JsonObject;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuriedPointUtilTest {

    @Test
    public void uploadReachesTheAnalyticsEndpointWithItsFields() throws Exception {
        StandInServer server = new StandInServer();
        // Only host and port are set; unlike SignedIn.start, nonProxyHosts is left untouched.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            // The user name and id are set before the upload so the message can carry them.
            ShellContextParamsModule.getInstance().setCurUserName("zhangsan");
            Me.get().id = "p1";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BuriedPointUtil.UploadData("首页", "待办", activity);
            // The upload is awaited through the server's analytics list rather than assumed done
            // when UploadData returns.
            SignedIn.waitFor(() -> server.list("analytics").size() > 0);
            JsonObject sent = server.list("analytics").get(0).getAsJsonObject();
            // The tag sits at the top level; the from and to arguments and the user fields sit
            // inside msg.
            assertEquals("iland.prod.jump", sent.get("tag").getAsString());
            JsonObject msg = sent.getAsJsonObject("msg");
            assertEquals("首页", msg.get("from").getAsString());
            assertEquals("待办", msg.get("to").getAsString());
            assertEquals("zhangsan", msg.get("username").getAsString());
            assertEquals("p1", msg.get("userid").getAsString());
            assertEquals("1", msg.get("buildNo").getAsString());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
