package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: the home window's tabs and badges, and the homepage tab's content from the server's seed. */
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
        SignedIn.signIn("zhaoliu", "222222");
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        String tabs = SignedIn.texts(home.findViewById(R.id.footer_grid_menu));
        assertTrue(tabs, tabs.contains("消息") && tabs.contains("通讯录") && !tabs.contains("首页") && !tabs.contains("发现"));
    }

    @Test
    public void homepageShowsTheSeedAndTheTabBarSwitchesAndCounts() throws Exception {
        final HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        final View page = home.getSupportFragmentManager().findFragmentByTag("首页").getView();
        SignedIn.waitFor(() -> SignedIn.texts(page).contains("人事系统|1|"));
        String texts = SignedIn.texts(page);
        // banners, home apps with the add tile, and one to-do tab per system with its open count
        assertTrue(texts, texts.contains("公司年会通知") && texts.contains("研发中心技术分享"));
        assertTrue(texts, texts.contains("考勤打卡|请假审批|添加应用"));
        assertTrue(texts, texts.contains("办公系统|2|人事系统|1|"));

        GridView bar = (GridView) home.findViewById(R.id.footer_grid_menu);
        assertEquals(6, bar.getCount());
        bar.performItemClick(bar.getChildAt(0), 0, 0);
        SignedIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("消息").isVisible());
        Fragment messages = home.getSupportFragmentManager().findFragmentByTag("消息");
        assertTrue(messages instanceof NewMsgFragment && messages.isVisible());
        assertTrue(!home.getSupportFragmentManager().findFragmentByTag("首页").isVisible());

        // the unread total that the server computes for the user's groups reaches the message tab's badge
        TextView badge = (TextView) bar.getChildAt(0).findViewById(R.id.footer_menu_unread);
        assertEquals(3, RuntimeConfig.getUnreadMessage());
        assertEquals("3", badge.getText().toString());

        // a dissolved group (ActivityIntentTools.checkGetExitGroupsTask's broadcast) brings the window back
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        home.sendBroadcast(new Intent("dissolveGroup"));
        SignedIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(HomeMainFragmentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
