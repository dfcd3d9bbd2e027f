/*
 * Checks the paged to-do list of AppFragment against the StandInServer. Each test signs in,
 * fetches an access token, hosts the fragment in a bare FragmentActivity, then waits on the
 * RecyclerView's adapter count. The first test traces paging: a first page of seven, then the rest
 * on scrolling to the end. The second covers a tap that opens the HR web page, and a reload after
 * pause and resume. host is a field so the second test can drive the lifecycle after show returns.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.melvenix.android.ui.activity.HrWebViewActivity;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: a system's to-do list shows its first page, loads the next on scrolling to the end, and a tap opens the HR page. */
@RunWith(RobolectricTestRunner.class)
public class TodoListTest {
    private StandInServer server;
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    private RecyclerView show(String system, int count) throws Exception {
        // Posts an empty body to the path a new HomePageFragment1 holds, and reads access_token
        // from the JSON reply. OkHttp's default proxy selection follows the JVM proxy that
        // SignedIn.start set.
        String token = new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url(new HomePageFragment1().path).post(RequestBody.create(null, new byte[0])).build())
                .execute().body().string()).getString("access_token");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views exist when findViewById runs
        // next. The system name is passed as both of the first two arguments.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AppFragment.newInstance(system, system, token, count)).commitNow();
        return (RecyclerView) host.get().findViewById(R.id.rv_section);
    }

    @Test
    public void pagesOfSevenLoadOnScrollingToTheEnd() throws Exception {
        server = SignedIn.start("wangwu", "111111");
        final RecyclerView list = show("OA", 9);
        // Waits for at least 8 items, then asserts the exact count. With 9 to-dos, a first page of
        // seven plus the footer gives 8.
        SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 8);
        assertEquals(7 + 1, list.getAdapter().getItemCount()); // seven rows and the footer
        // The list needs a size before the layout manager can lay out rows.
        // smoothScrollToPosition(7) then aims at the footer, and the test expects reaching it to
        // load the next page.
        list.layout(0, 0, 480, 800);
        list.smoothScrollToPosition(7);
        SignedIn.waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // After the second page come all 9 to-dos plus the footer: 10.
        assertEquals(9 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aTapOnAnHrToDoOpensTheHrPage() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
        final RecyclerView list = show("HR", 1);
        SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Measure and layout are needed so getChildAt(0) returns a bound row to click. An unlaid
        // RecyclerView has no children.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HrWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://hr.example/todo/td3", next.getStringExtra("webviewUrl"));

        // back from the HR page, the list is loaded again
        host.pause().resume();
        // After pause and resume the count is awaited again: one to-do plus the footer make 2.
        SignedIn.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(1 + 1, list.getAdapter().getItemCount());
    }
}
