/*
 * Checks that CompileActivity, the app edit screen, keeps its pinned home apps on the server.
 * homeApps reads user p1's userApps array from the server data and lists the appIds whose homeApp
 * is 1, in array order, so the seed reads "101,102,". Each test waits for the grids to fill, then
 * clicks. It then waits for homeApps to reach the expected string, because the server changes
 * after the click returns. The first test reaches the editor from the home window's add tile and
 * checks the homepage on return. The others open the editor directly to pin, unpin, drag and add.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.portal.AddAppActivity;

import com.google.gson.JsonElement;
import com.melvenix.android.ui.activity.CompileActivity;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: pinning, unpinning, reordering and adding apps on the edit screen is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class CompileTest {
    private StandInServer server;

    /**
     * A fresh server for each test, so every test starts from the seed's "101,102,".
     */
    @Before
    public void setUp() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /**
     * Every appId is followed by a comma, e.g. 101 and 102 pinned give "101,102,", and no pins
     * give the empty string. Order is the server array's, which is how a reorder shows up.
     */
    private String homeApps() {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : server.data().getAsJsonObject("userApps").getAsJsonArray("p1")) {
            if (e.getAsJsonObject().get("homeApp").getAsInt() == 1) {
                b.append(e.getAsJsonObject().get("appId").getAsString()).append(',');
            }
        }
        return b.toString();
    }

    @Test
    public void theAddTileOpensTheEditorAndTheHomeWindowShowsThePinOnReturn() throws Exception {
        ActivityController<HomeMainFragmentActivity> window = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        // The homepage fragment is found by its tag 首页.
        final View page = window.get().getSupportFragmentManager().findFragmentByTag("首页").getView();
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("添加应用"));
        AppsTabTest.cell(window.get().getWindow().getDecorView(), page, "添加应用").performClick();
        // The started intent is only recorded, so the editor is built from it.
        Intent open = shadowOf(window.get()).getNextStartedActivity();
        CompileActivity edit = Robolectric.buildActivity(CompileActivity.class, open).setup().get();
        final GridView all = (GridView) edit.findViewById(R.id.gv_my_app);
        // Waits until position 2 exists in the all-apps grid before clicking it.
        SignedIn.waitFor(() -> all.getAdapter().getCount() > 2);
        all.performItemClick(null, 2, 0); // 报销 (103)
        SignedIn.waitFor(() -> homeApps().equals("101,102,103,"));
        edit.findViewById(R.id.tv_done).performClick();
        assertTrue(edit.isFinishing());

        // Pause then resume puts the homepage through onResume, as a return to the window would.
        window.pause().resume(); // back on the home window
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("报销"));
        String texts = SignedIn.texts(page);
        // The new app sits before the add tile. indexOf equal to lastIndexOf means the add tile is
        // shown exactly once after the refresh.
        assertTrue(texts, texts.contains("考勤打卡|请假审批|报销|添加应用|"));
        assertEquals(texts.indexOf("添加应用"), texts.lastIndexOf("添加应用"));
    }

    @Test
    public void pinAndUnpinReachTheServer() throws Exception {
        CompileActivity edit = Robolectric.buildActivity(CompileActivity.class).setup().get();
        final GridView pinned = (GridView) edit.findViewById(R.id.dg_view);
        final GridView all = (GridView) edit.findViewById(R.id.gv_my_app);
        // Waits for the two seeded pins and for more than two apps in the full grid, so position 2
        // exists.
        SignedIn.waitFor(() -> pinned.getAdapter().getCount() == 2 && all.getAdapter().getCount() > 2);
        assertEquals("101,102,", homeApps());

        all.performItemClick(null, 2, 0); // 报销 (103)
        SignedIn.waitFor(() -> pinned.getAdapter().getCount() == 3);
        assertEquals("101,102,103,", homeApps());

        // Clicks the delete button in a view built for pinned position 0, the first pin, 101.
        pinned.getAdapter().getView(0, null, pinned).findViewById(R.id.local_del_btn).performClick();
        SignedIn.waitFor(() -> pinned.getAdapter().getCount() == 2);
        assertEquals("102,103,", homeApps());
    }

    @Test
    public void reorderAndAddReachTheServerAndTheListIsShownOnce() throws Exception {
        ActivityController<CompileActivity> screen = Robolectric.buildActivity(CompileActivity.class).setup();
        CompileActivity edit = screen.get();
        final GridView pinned = (GridView) edit.findViewById(R.id.dg_view);
        final GridView all = (GridView) edit.findViewById(R.id.gv_my_app);
        SignedIn.waitFor(() -> pinned.getAdapter().getCount() == 2 && all.getAdapter().getCount() > 2);

        View root = edit.getWindow().getDecorView();
        // Lays the window out at 480 by 800 so the pinned grid has children with real bounds; the
        // drag below reads their positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // The drag is started by calling the long-press listener directly on the first pinned
        // tile.
        pinned.getOnItemLongClickListener().onItemLongClick(pinned, pinned.getChildAt(0), 0, 0);
        View second = pinned.getChildAt(1);
        // Centre of the second tile, e.g. a tile at left 160 with width 160 gives x = 240.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        // A move then an up at that centre drops the first tile on the second's slot, which turns
        // the server order into "102,101,".
        pinned.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        pinned.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        SignedIn.waitFor(() -> homeApps().equals("102,101,"));
        assertEquals("102,101,", homeApps());

        // The last item of the full grid is the add tile, which starts AddAppActivity for a
        // result.
        all.performItemClick(null, all.getAdapter().getCount() - 1, 0); // the add tile
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        final AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, open).setup().get();
        final ListView list = (ListView) add.findViewById(R.id.list);
        SignedIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // Keeps the last row whose item text starts with 通讯录; row stays -1 when none does.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith("通讯录")) {
                row = i;
            }
        }
        list.performItemClick(null, row, 0);
        // The editor is paused, given the picker's result, then resumed, the same order as a real
        // return.
        screen.pause();
        shadowOf(edit).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        screen.resume(); // the store's reload, with the added app: one list of the seven apps and one add tile
        SignedIn.waitFor(() -> server.data().getAsJsonObject("userApps").getAsJsonArray("p1").toString().contains("\"appId\":\"104\""));
        assertTrue(server.data().getAsJsonObject("userApps").getAsJsonArray("p1").toString().contains("\"appId\":\"104\""));
        SignedIn.waitFor(() -> all.getAdapter().getCount() == 8);
        // Sleeps, then drains the main looper, so a reload still arriving after the count first
        // hit 8 has run. The count must still be 8, so the list was not filled twice.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(8, all.getAdapter().getCount());
    }
}
