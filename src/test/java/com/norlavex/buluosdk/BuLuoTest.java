/*
 * Calls BuLuo.openCommunity twice with the same web view, user and listener, changing only the
 * shell config's server URL between the calls. With an empty URL, the listener gets the message
 * "没有设置服务器地址" and the web view loads nothing. With a URL set, no failure is reported, the web view
 * loads the community address, and BuLuo holds the application context.
 */
package com.norlavex.buluosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.norlavex.buluosdk.exception.AbsException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community page opens in the caller's web view for its user; without a server it is refused. */
@RunWith(RobolectricTestRunner.class)
public class BuLuoTest {

    @Test
    public void opensTheUsersCommunityOrTellsWhyNot() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(a);
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals but still has to record the message.
        final String[] failed = new String[1];
        AccessListener listener = new AccessListener() {
            public void onFailed(AbsException e) {
                failed[0] = e.getMessage();
            }
        };
        OpenUser user = new OpenUser();
        user.setId("10109_o1");
        user.setNetworkId("net-10109");

        ShellSPConfigModule.getInstance().setServerUrl("");
        BuLuo.openCommunity(a, web, user, listener, null);
        assertEquals("没有设置服务器地址", failed[0]);
        assertNull(shadowOf(web).getLastLoadedUrl());

        // Cleared so that the next assertNull checks only the second call.
        failed[0] = null;
        ShellSPConfigModule.getInstance().setServerUrl("http://127.0.0.1:9");
        BuLuo.openCommunity(a, web, user, listener, null);
        assertNull(failed[0]);
        // The expected address is the server URL + "/buluo/community?networkId=" + the user's
        // network id + "&userId=" + the user's id.
        assertEquals("http://127.0.0.1:9/buluo/community?networkId=net-10109&userId=10109_o1", shadowOf(web).getLastLoadedUrl());
        assertEquals(a.getApplicationContext(), BuLuo.getContext());
    }
}
