/*
 * Tests the light-app web container by driving a JsActivity subclass without loading any real
 * page. Each test takes the WebViewClient from the web view's shadow and calls
 * shouldOverrideUrlLoading or onPageStarted directly. Bridge calls use the form
 * xuntong:method:callbackId with optional URI-encoded JSON arguments. The answer comes back as a
 * javascript: URL loaded into the same web view, so the last loaded URL is the reply. Host only
 * supplies the app id, layout, view ids and colour that the tests look up.
 */
package com.dornemex.xuntong.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A light-app page (JsActivity in the system web view): bridge calls, links out, the page's own back. */
@RunWith(RobolectricTestRunner.class)
public class LightAppWebContainerTest {

    /**
     * Public and static so Robolectric can build it as an activity on its own.
     */
    public static class Host extends JsActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Called after super.onCreate; the title the tests read comes from getTitleBar().
            initActionBar(this);
        }

        public String getAppId() {
            return "106";
        }

        public int getLoadingProgressBar() {
            return R.id.webview_progressbar;
        }

        public int getPrograssBgColor() {
            // The FF alpha byte makes this an opaque colour.
            return 0xFF3CBAFF;
        }

        public int getRootViewId() {
            return R.id.layout_webview;
        }

        public int getWebViewId() {
            return R.id.app_detaill_wv;
        }

        public int getLayoutId() {
            return R.layout.fag_xtshell_app_detail;
        }

        public int getBottomOperationLayoutId() {
            return R.id.bottom_operation_layout;
        }

        /**
         * Progress is ignored; no test checks it.
         */
        public void onProgressChanged(int newProgress) {
        }

        /**
         * Writes straight to the title bar's top title, which the first test reads back.
         */
        public void setTitleBarTitle(String title) {
            mTitleBar.setTopTitle(title);
        }
    }

    @Test
    public void bridgeCallsRunAndAnswerTheirCallback() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        WebView web = (WebView) host.findViewById(R.id.app_detaill_wv);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // true means the client handled the URL itself; the arguments are the JSON {"title":"报销"}
        // after Uri.encode.
        assertTrue(client.shouldOverrideUrlLoading(web, "xuntong:setWebViewTitle:c1:" + Uri.encode("{\"title\":\"报销\"}")));
        assertEquals("报销", host.getTitleBar().getTopTitle());
        String answer = shadowOf(web).getLastLoadedUrl();
        // The reply names callback c1 first, then a JSON result.
        assertTrue(answer, answer.startsWith("javascript:XuntongJSBridge.handleMessageFromXT(\"c1\","));
        assertTrue(answer, answer.contains("\"success\":true"));

        // An unknown method still gets a reply, marked success false.
        client.shouldOverrideUrlLoading(web, "xuntong:noSuchMethod:c2");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"success\":false"));

        // Without an arguments segment the call still runs and hides the bottom bar.
        client.shouldOverrideUrlLoading(web, "xuntong:hideWebViewBottom:c3");
        assertEquals(android.view.View.GONE, host.findViewById(R.id.bottom_operation_layout).getVisibility());
    }

    @Test
    public void phoneLinksGoOutAndThePageMayTakeBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        WebView web = (WebView) host.findViewById(R.id.app_detaill_wv);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The client takes tel: itself and hands it to an ACTION_VIEW intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // false leaves ordinary http links for the web view to load.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://apps.example/work/next"));

        client.shouldOverrideUrlLoading(web, "xuntong:defback:c4");
        assertTrue(host.isBackDefined);
        // Once the page has defined its own back, the back key is consumed, the activity stays
        // open and the page gets a reply on c4.
        assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(host.isFinishing());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"c4\""));

        // a new page drops the old page's back handler
        client.onPageStarted(web, "http://apps.example/work/other", null);
        assertFalse(host.isBackDefined);
    }
}
