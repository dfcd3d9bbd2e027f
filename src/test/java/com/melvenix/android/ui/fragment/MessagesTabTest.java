package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.ChatActivity;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: the messages tab lists the user's conversations; a tap opens the chat; unpinning reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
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
    public void conversationsOpenAndUnpin() throws Exception {
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        GridView bar = (GridView) home.findViewById(R.id.footer_grid_menu);
        bar.performItemClick(null, 0, 0);
        final View root = home.getWindow().getDecorView();
        final ListView list = (ListView) home.findViewById(R.id.list_group);
        SignedIn.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return SignedIn.texts(list).contains("李四");
        });
        String texts = SignedIn.texts(list);
        assertTrue(texts, texts.contains("李四|文件已发你"));

        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedIn.texts(list.getChildAt(i)).contains("李四")) {
                row = i;
            }
        }
        int position = list.getFirstVisiblePosition() + row;
        list.performItemClick(list.getChildAt(row), position, list.getItemIdAtPosition(position));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g2", chat.getStringExtra("groupId"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), position, list.getItemIdAtPosition(position));
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0); // 取消置顶: the seed has this chat pinned by the user
        SignedIn.waitFor(() -> server.find("groups", "groupId", "g2").getAsJsonArray("topBy").size() == 0);
        assertEquals(0, server.find("groups", "groupId", "g2").getAsJsonArray("topBy").size());
    }
}
