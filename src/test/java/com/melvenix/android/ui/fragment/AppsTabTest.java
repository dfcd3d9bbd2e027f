/*
 * Opens the apps tab of HomeMainFragmentActivity under Robolectric against a signed-in server and
 * drives it by the text of its cells. find searches the view tree for a TextView with that exact
 * text, and cell lays the window out at 480x800 and climbs from it to the nearest ancestor with a
 * click listener. Checks read the tab's texts, dialogs and started activities, and the server's
 * userApps list for p1 through myApps. Answers arrive asynchronously, so each step is polled with
 * SignedIn.waitFor, and layout is redone inside the poll so new rows get built.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.google.gson.JsonElement;
import com.melvenix.android.ui.activity.HrWebViewActivity;
import com.melvenix.android.ui.adapter.AppSortedSectionAdapter;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the apps tab shows the user's apps from the server; a tap on an app not on the phone offers its download; an HR app the server doesn't know opens no page; edit-mode delete and reorder reach the server. */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void theUsersAppsAndTheDownloadOffer() throws Exception {
        final HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        GridView bar = (GridView) home.findViewById(R.id.footer_grid_menu);
        // Position 2 of the footer bar opens the apps tab; the test then waits until the fragment
        // under its tag exists and has a view.
        bar.performItemClick(null, 2, 0);
        final View root = home.getWindow().getDecorView();
        final android.support.v4.app.FragmentManager fm = home.getSupportFragmentManager();
        SignedIn.waitFor(() -> fm.findFragmentByTag("应用") != null && fm.findFragmentByTag("应用").getView() != null);
        final View tab = fm.findFragmentByTag("应用").getView();
        // Measuring and laying out inside the poll makes the RecyclerViews bind their rows;
        // without it, the apps' texts would not appear in the view tree.
        SignedIn.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return SignedIn.texts(tab).contains("报销");
        });
        String texts = SignedIn.texts(tab);
        assertTrue(texts, texts.contains("请假审批") && texts.contains("报销"));
        cell(root, tab, "请假审批").performClick();
        // the tab opens native apps; one that is not on the phone is offered for download
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请假审批", shadowOf(prompt).getTitle().toString());
        assertEquals("应用未安装，是否下载？", shadowOf(prompt).getMessage().toString());

        // grouped by the server's tags (办公, 财务, 资讯), the add tile in a row of its own
        assertEquals(4, ((RecyclerView) tab.findViewById(R.id.rv_app_sorted_list)).getAdapter().getItemCount());
        // texts joins texts with |, so a tag name followed by | is a whole text and not part of a
        // longer one.
        assertTrue(texts, texts.contains("办公|") && texts.contains("财务|") && texts.contains("资讯|"));

        // the HR app opens its page with the ticket that the server issued
        cell(root, tab, "移动HR").performClick();
        // The HR app first gets a ticket from the server, so the page start is polled; its URL
        // must carry the first ticket the server recorded.
        SignedIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HrWebViewActivity.class.getName(), page.getComponent().getClassName());
        String ticket = server.data().getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
        assertTrue(page.getStringExtra("webviewUrl"), page.getStringExtra("webviewUrl").contains("ticket=" + ticket));
    }

    @Test
    public void anAppTheServerDoesNotKnowOpensNoPage() throws Exception {
        // A bare Activity is enough as context; appId 999 is unknown to the server.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PortalModel app = new PortalModel();
        app.setAppId("999");
        LightAppJump.getLightAppTicketAndHr(activity, app);
        // the refusal (code 1) stops in NetInterface's common error handling, which logs it
        assertTrue(SignedIn.waitFor(() -> ShadowLog.getLogsForTag("melvenix").stream().anyMatch(l -> l.msg.contains("应用不存在"))));
        // Neither a toast nor a started page may follow the refusal.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Joins the appIds of the server's userApps list for p1 in stored order, each followed by a
     * comma, so saved order can be compared as a string.
     */
    private String myApps() {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : server.data().getAsJsonObject("userApps").getAsJsonArray("p1")) {
            b.append(e.getAsJsonObject().get("appId").getAsString()).append(',');
        }
        return b.toString();
    }

    /** The app's cell (the view holding its listeners) on the tab, after a layout pass. */
    static View cell(View root, View tab, String name) {
        // Laid out on every call, so rows added or removed since the last call are reflected. If
        // no TextView has the text, the result is null, and tests use that to wait for an app to
        // disappear.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View item = find(tab, name);
        while (item != null && !item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        return item;
    }

    @Test
    public void editModeDeleteAndReorderReachTheServer() throws Exception {
        final HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.footer_grid_menu)).performItemClick(null, 2, 0);
        final View root = home.getWindow().getDecorView();
        final android.support.v4.app.FragmentManager fm = home.getSupportFragmentManager();
        SignedIn.waitFor(() -> fm.findFragmentByTag("应用") != null && fm.findFragmentByTag("应用").getView() != null);
        final View tab = fm.findFragmentByTag("应用").getView();
        SignedIn.waitFor(() -> cell(root, tab, "报销") != null);

        cell(root, tab, "请假审批").performLongClick(); // enters edit mode
        // The delete button inside the app's cell sends the removal; the server's list must lose
        // app 103 and keep the rest in order.
        cell(root, tab, "报销").findViewById(R.id.local_del_btn).performClick();
        SignedIn.waitFor(() -> !myApps().contains("103"));
        assertEquals("101,102,105,106,1183995,", myApps());
        SignedIn.waitFor(() -> cell(root, tab, "报销") == null);

        // a drag can't be simulated here; the drag helper ends in the section adapter's onItemMove
        RecyclerView section = (RecyclerView) cell(root, tab, "请假审批").getParent();
        ((AppSortedSectionAdapter) section.getAdapter()).onItemMove(0, 1);
        // Done saves the new order; onItemMove(0, 1) swapped the section's first two apps, so 102
        // now comes before 101.
        home.getMTabAppEditMode().findViewById(R.id.tv_done).performClick();
        SignedIn.waitFor(() -> myApps().contains("102,101,106,1183995"));
        // App 105 may sit before or after the reordered apps, so the pattern allows both places.
        assertTrue(myApps(), myApps().matches("(105,)?102,101,106,1183995,(105,)?"));
        SignedIn.waitFor(() -> cell(root, tab, "新闻") != null);
        // Reordering must not drop other sections: apps outside the moved section are still on the
        // tab.
        assertTrue("every group stays", cell(root, tab, "新闻") != null && cell(root, tab, "移动HR") != null);

        // the sorted display's edit saves the order it shows as well
        cell(root, tab, "请假审批").performLongClick();
        ((XTApplicationFragment) fm.findFragmentByTag("应用")).onClick(tab.findViewById(R.id.tv_sorted_display));
        // The sorted display rebuilds the tab, so the section is looked up again before moving;
        // swapping again puts 101 back before 102.
        SignedIn.waitFor(() -> cell(root, tab, "请假审批") != null);
        ((AppSortedSectionAdapter) ((RecyclerView) cell(root, tab, "请假审批").getParent()).getAdapter()).onItemMove(0, 1);
        home.getMTabAppEditMode().findViewById(R.id.tv_done).performClick();
        SignedIn.waitFor(() -> myApps().contains("101,102,106,1183995"));
        assertTrue(myApps(), myApps().matches("(105,)?101,102,106,1183995,(105,)?"));

        // two deletes before the first answer each take their own app off the tab
        cell(root, tab, "请假审批").performLongClick();
        // Both deletes are clicked before either answer is awaited; each must take its own app,
        // 101 and 105, off the server and the tab.
        cell(root, tab, "考勤打卡").findViewById(R.id.local_del_btn).performClick();
        cell(root, tab, "新闻").findViewById(R.id.local_del_btn).performClick();
        SignedIn.waitFor(() -> !myApps().contains("101") && !myApps().contains("105"));
        assertTrue(SignedIn.waitFor(() -> cell(root, tab, "考勤打卡") == null && cell(root, tab, "新闻") == null));
    }
}
