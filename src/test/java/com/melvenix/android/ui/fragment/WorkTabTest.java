package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.dornemex.xuntong.lightapp.runtime.view.CloudAppFragment;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: the work tab loads the URL the server gives for the company's work app; the cloud tab loads the app-store list. */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept in a field so tearDown can stop it and the test can build the store
        // URL from its address.
        server = SignedIn.start("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /**
     * commitNow attaches the fragment and builds its view before the lookup; if the fragment's
     * layout has no view with this id, the result is null.
     */
    private static WebView show(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return (WebView) host.findViewById(R.id.app_detaill_wv);
    }

    @Test
    public void workTabLoadsTheServersUrlAndCloudTabTheStoreList() throws Exception {
        // the company's work app, kept at sign-in, gives the home window its tab
        final HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        GridView bar = (GridView) home.findViewById(R.id.footer_grid_menu);
        assertTrue(SignedIn.texts(bar), SignedIn.texts(bar).contains("|工作台|应用|"));
        bar.performItemClick(null, 1, 0);
        // A one-element array lets the lambda store the view it finds, since a lambda may capture
        // only effectively final locals.
        final View[] work = new View[1];
        // The condition holds only once the web view is in the layout and has been given a URL;
        // assigning inside it keeps the found view for the assertion that follows.
        SignedIn.waitFor(() -> (work[0] = home.findViewById(R.id.app_detaill_wv)) != null && shadowOf((WebView) work[0]).getLastLoadedUrl() != null);
        assertEquals("http://apps.example/work/index?mid=10109", shadowOf((WebView) work[0]).getLastLoadedUrl());

        // the store list runs in the X5 web view (its page listener is the X5 client's)
        RuntimeEnvironment.getApplication().getSharedPreferences("shell_sp_config", Context.MODE_PRIVATE)
                .edit().putBoolean("x5_webview_enable", true).commit();
        // The fragment is created only after the flag above is committed.
        CloudAppFragment store = new CloudAppFragment();
        WebView cloud = show(store);
        // The expected URL is the running server's base address followed by the store path.
        assertEquals(server.getUrl() + "/lightapp-store/AppList", shadowOf(cloud).getLastLoadedUrl());
        // Removing with commitNow tears the view down at once, so the destroy check can follow
        // straight away.
        store.getFragmentManager().beginTransaction().remove(store).commitNow();
        assertTrue("the tab's view goes with its web view", shadowOf(cloud).wasDestroyCalled());
    }
}
