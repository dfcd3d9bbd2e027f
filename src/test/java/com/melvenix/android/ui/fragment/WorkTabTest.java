package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.view.CloudAppFragment;
import com.dornemex.xuntong.lightapp.runtime.view.JobFragment;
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
        server = SignedIn.start("zhangsan", "123456");
        RuntimeEnvironment.getApplication().getSharedPreferences("shell_sp_config", Context.MODE_PRIVATE)
                .edit().putString("important_app_id", "106,102").commit();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    private static WebView show(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return (WebView) host.findViewById(R.id.app_detaill_wv);
    }

    @Test
    public void workTabLoadsTheServersUrlAndCloudTabTheStoreList() throws Exception {
        final WebView work = show(new JobFragment());
        SignedIn.waitFor(() -> shadowOf(work).getLastLoadedUrl() != null);
        assertEquals("http://apps.example/work/index?mid=10109", shadowOf(work).getLastLoadedUrl());

        // the store list runs in the X5 web view (its page listener is the X5 client's)
        RuntimeEnvironment.getApplication().getSharedPreferences("shell_sp_config", Context.MODE_PRIVATE)
                .edit().putBoolean("x5_webview_enable", true).commit();
        WebView cloud = show(new CloudAppFragment());
        assertEquals(server.getUrl() + "/lightapp-store/AppList", shadowOf(cloud).getLastLoadedUrl());
    }
}
