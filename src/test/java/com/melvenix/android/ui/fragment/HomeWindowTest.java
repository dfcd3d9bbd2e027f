/*
 * Runs HomeMainFragmentActivity under Robolectric against a server started by SignedIn. It checks
 * the footer tabs for each user, the homepage content and badges, and how changes made on the
 * server reach the open window. The platform does not deliver push-channel commands here. Instead,
 * pushed polls the application's started-service queue for the matching Intent, and the test runs
 * it by hand: first a GetUnreadService round, then GetCommonMsgService with the command that round
 * yields.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.DelGroupRequest;
import com.dornemex.eas.eclite.message.DelGroupResponse;
import com.dornemex.eas.eclite.message.GroupMarkAllAsReadRequest;
import com.dornemex.eas.eclite.message.GroupMarkAllAsReadResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.push.GetCommonMsgService;
import com.melvenix.android.push.PushStatus;
import com.melvenix.android.service.GetUnreadService;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Jobs 2, 3 and 21: the home window's tabs and badges, the homepage tab's content from the server's seed, server commands (read, exitGroup) by the push channel. */
@RunWith(RobolectricTestRunner.class)
public class HomeWindowTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    @Test
    public void aPartnerUserHasNoStaffTabs() throws Exception {
        // Signing in as another user before the activity is built decides which footer tabs it
        // shows.
        SignedIn.signIn("zhaoliu", "222222");
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        String tabs = SignedIn.texts(home.findViewById(R.id.footer_grid_menu));
        assertTrue(tabs, tabs.contains("消息") && tabs.contains("通讯录") && !tabs.contains("首页") && !tabs.contains("发现"));
    }

    @Test
    public void homepageShowsTheSeedAndTheTabBarSwitchesAndCounts() throws Exception {
        File store = RuntimeEnvironment.getApplication().getDatabasePath("weibo.db"); // the local store of the version before
        store.getParentFile().mkdirs();
        // A stale table is put in the old store so the check below can tell whether the store was
        // replaced or removed once the window opened.
        SQLiteDatabase.openOrCreateDatabase(store, null).execSQL("CREATE TABLE stale (x)");
        final HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        // Passes if the file is gone, or if it no longer holds the stale table.
        assertFalse("a new version starts with a new local store", store.exists() && DatabaseUtils.longForQuery(SQLiteDatabase.openDatabase(
                store.getPath(), null, SQLiteDatabase.OPEN_READONLY), "SELECT count(*) FROM sqlite_master WHERE name='stale'", null) > 0);
        final View page = home.getSupportFragmentManager().findFragmentByTag("首页").getView();
        // Polled because the homepage fills from the server; texts separates every text with |, so
        // counts read as name|count|.
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("人事系统|1|"));
        String texts = SignedIn.texts(page);
        // banners, home apps with the add tile, and one to-do tab per system with its open count
        assertTrue(texts, texts.contains("公司年会通知") && texts.contains("研发中心技术分享"));
        assertTrue(texts, texts.contains("考勤打卡|请假审批|添加应用"));
        assertTrue(texts, texts.contains("办公系统|2|人事系统|1|"));
        assertEquals(2 + 1, RuntimeConfig.getUndoSum()); // the homepage badge counts every system's to-dos

        GridView bar = (GridView) home.findViewById(R.id.footer_grid_menu);
        // Six footer tabs for this user; position 0 is the message tab.
        assertEquals(6, bar.getCount());
        bar.performItemClick(bar.getChildAt(0), 0, 0);
        SignedIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("消息").isVisible());
        Fragment messages = home.getSupportFragmentManager().findFragmentByTag("消息");
        assertTrue(messages instanceof NewMsgFragment && messages.isVisible());
        assertTrue(!home.getSupportFragmentManager().findFragmentByTag("首页").isVisible());

        // the unread total that the server computes for the user's groups and public accounts reaches the message tab's badge
        TextView badge = (TextView) bar.getChildAt(0).findViewById(R.id.footer_menu_unread);
        // The stored unread total and the badge text must both show the server's 6.
        assertEquals(6, RuntimeConfig.getUnreadMessage());
        assertEquals("6", badge.getText().toString());

        // a dissolved group (ActivityIntentTools.checkGetExitGroupsTask's broadcast) brings the window back
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        home.sendBroadcast(new Intent("dissolveGroup"));
        SignedIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(HomeMainFragmentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupReadElsewhereReachesTheOpenHomeWindowByThePushChannel() throws Exception {
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.footer_grid_menu)).performItemClick(null, 0, 0);
        // Waits for the unread total first, so the list already shows the group with 2 unread
        // before the remote change.
        SignedIn.waitFor(() -> RuntimeConfig.getUnreadMessage() == 6);
        GroupMarkAllAsReadRequest read = new GroupMarkAllAsReadRequest(); // 项目组 read on another device
        read.setGroupId("g1");
        // The read goes to the server directly, as another device's would, so the open window can
        // only learn of it through the push round below.
        HttpRemoter.doRemote(read, new GroupMarkAllAsReadResponse());
        // the window's unread refresh runs a round of the push channel's queries; the server answers messageRead
        Robolectric.buildService(GetUnreadService.class, pushed(GetUnreadService.class.getName())).create().startCommand(0, 1);
        // The unread round makes the app start GetCommonMsgService with a messageRead command,
        // which pushed finds and returns.
        Intent command = pushed("messageRead");
        View list = home.findViewById(R.id.list_group);
        assertTrue(SignedIn.texts(list).contains("2|05-06|项目组|"));
        // Running the command clears the group's unread count in the list while keeping its last
        // message.
        Robolectric.buildService(GetCommonMsgService.class, command).create().startCommand(0, 1);
        SignedIn.waitFor(() -> !SignedIn.texts(list).contains("2|05-06|项目组|"));
        assertTrue(SignedIn.texts(list), SignedIn.texts(list).contains("|05-06|项目组|收到|"));
        assertFalse(SignedIn.texts(list).contains("2|05-06|项目组|"));
    }

    @Test
    public void aGroupDeletedElsewhereLeavesTheOpenHomeWindowByThePushChannel() throws Exception {
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.footer_grid_menu)).performItemClick(null, 0, 0);
        View list = home.findViewById(R.id.list_group);
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("项目组"));
        DelGroupRequest del = new DelGroupRequest(); // 项目组 deleted on another device
        del.setGroupId("g1");
        HttpRemoter.doRemote(del, new DelGroupResponse());
        // The same two steps for a deletion: the unread round yields an exitGroup command, and
        // running it removes the group from the list.
        Robolectric.buildService(GetUnreadService.class, pushed(GetUnreadService.class.getName())).create().startCommand(0, 1);
        Robolectric.buildService(GetCommonMsgService.class, pushed("exitGroup")).create().startCommand(0, 1);
        SignedIn.waitFor(() -> !SignedIn.texts(list).contains("项目组"));
        assertFalse(SignedIn.texts(list).contains("项目组"));
    }

    /** The next start of the service (by class name or the command it carries), which the test runs as the host would. */
    private static Intent pushed(String cmd) throws Exception {
        // The one-slot array lets the lambda keep a match. Each poll takes one started service off
        // the queue and matches cmd against the class name joined with the MESSAGE extra, so
        // either form works; an Intent that doesn't match is dropped.
        Intent[] found = new Intent[1];
        SignedIn.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            found[0] = i != null && (i.getComponent().getClassName() + i.getStringExtra(PushStatus.MESSAGE)).contains(cmd) ? i : found[0];
            return found[0] != null;
        });
        // Fails with cmd as the message if nothing matched before waitFor gave up.
        assertNotNull(cmd, found[0]);
        return found[0];
    }
}
