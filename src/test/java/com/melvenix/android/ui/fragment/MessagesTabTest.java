package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.ChatActivity;
import com.google.gson.JsonElement;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: the messages tab lists the user's conversations; a tap opens the chat; unpin, mark read and delete reach the server. */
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

    private HomeMainFragmentActivity home;
    private ListView list;

    /** Opens the messages tab and waits for the conversation list to show 李四's chat. */
    private void openTab() throws Exception {
        home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        GridView bar = (GridView) home.findViewById(R.id.footer_grid_menu);
        bar.performItemClick(null, 0, 0);
        list = (ListView) home.findViewById(R.id.list_group);
        SignedIn.waitFor(() -> layout().contains("李四"));
    }

    private String layout() {
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return SignedIn.texts(list);
    }

    /** Long-presses the row that shows the name (again while the list is updating) and picks the menu entry. */
    private void menu(String name, int item) throws Exception {
        ShadowAlertDialog.reset();
        SignedIn.waitFor(() -> {
            layout();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (SignedIn.texts(list.getChildAt(i)).contains(name)) {
                    int position = list.getFirstVisiblePosition() + i;
                    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), position, list.getItemIdAtPosition(position));
                    break;
                }
            }
            return ShadowAlertDialog.getLatestDialog() != null;
        });
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void conversationsOpenAndUnpin() throws Exception {
        openTab();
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

        menu("李四", 0); // 取消置顶: the seed has this chat pinned by the user
        SignedIn.waitFor(() -> server.find("groups", "groupId", "g2").getAsJsonArray("topBy").size() == 0);
        assertEquals(0, server.find("groups", "groupId", "g2").getAsJsonArray("topBy").size());
    }

    @Test
    public void markReadAndDeleteReachTheServer() throws Exception {
        openTab();
        menu("项目组", 2); // 标记已读: two of its messages are unread for the user
        SignedIn.waitFor(() -> !server.find("groups", "groupId", "g1").toString().contains("\"readBy\":[\"p2\"]"));
        for (JsonElement m : server.find("groups", "groupId", "g1").getAsJsonArray("messages")) {
            assertTrue(m.toString(), m.getAsJsonObject().getAsJsonArray("readBy").toString().contains("p1"));
        }

        menu("李四", 1); // 删除
        SignedIn.waitFor(() -> server.find("groups", "groupId", "g2").toString().contains("\"personId\":\"p1\""));
        assertTrue(server.find("groups", "groupId", "g2").getAsJsonArray("removedFor").toString().contains("p1"));
        SignedIn.waitFor(() -> !layout().contains("李四"));
        assertFalse(layout().contains("李四"));
    }
}
