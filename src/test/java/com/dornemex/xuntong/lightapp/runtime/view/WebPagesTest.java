/*
 * Tests the news and HR web pages built from a webviewUrl extra, reading the last loaded URL from
 * the web view's shadow. Work queued on the main looper, during setup or after a bridge call, is
 * run with idle() before any check that depends on it. The last test shows that appId 80009
 * replaces the given URL with one built from the stored server URL.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.ui.activity.HrWebViewActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the light-app page loads its URL, sends tel: links out and runs xuntong: bridge calls; the HR page loads its page; app 80009 opens the community page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void newsPageLoadsRoutesTelOutAndRunsTheBridge() throws Exception {
        Intent start = new Intent().putExtra("webviewUrl", "http://apps.example/news");
        NewsWebViewActivity page = Robolectric.buildActivity(NewsWebViewActivity.class, start).setup().get();
        WebView web = (WebView) page.findViewById(R.id.app_detaill_wv);
        // Runs the main-thread tasks queued during setup before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://apps.example/news", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:10086", out.getDataString());

        // Same bridge form as the light-app tests: method, callback id 1, then percent-encoded
        // JSON arguments.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xuntong:setWebViewTitle:1:%7B%22title%22%3A%22%E5%85%AC%E5%91%8A%22%7D");
        // The title change is only visible after the queued main-thread tasks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公告", ((TitleBar) page.findViewById(R.id.titlebar)).getTopTitle());

        // a page that defines its own back gets the title bar's back, and stays open
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xuntong:defback:2:%7B%7D");
        // The left title-bar button acts as the title bar's back.
        page.findViewById(R.id.titlebar_btn_left).performClick();
        assertFalse(page.isFinishing());
    }

    @Test
    public void hrPageLoadsItsPage() {
        Intent start = new Intent().putExtra("webviewUrl", "http://hr.example/todo/td3").putExtra("title", "入职确认");
        HrWebViewActivity page = Robolectric.buildActivity(HrWebViewActivity.class, start).setup().get();
        WebView web = (WebView) page.findViewById(R.id.info_webView);
        // Read without idling, so the HR page has loaded its URL by the time setup returns.
        assertEquals("http://hr.example/todo/td3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void app80009OpensTheCommunityPage() {
        // Set before the page is built, since the community URL asserted below starts with it.
        ShellSPConfigModule.getInstance().setServerUrl("http://server.example");
        Intent start = new Intent().putExtra("webviewUrl", "http://apps.example/other").putExtra("appId", "80009");
        NewsWebViewActivity page = Robolectric.buildActivity(NewsWebViewActivity.class, start).setup().get();
        WebView web = (WebView) page.findViewById(R.id.app_detaill_wv);
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is asserted; the networkId value is left unchecked.
        assertTrue(url, url.startsWith("http://server.example/buluo/community?networkId="));
    }
}
