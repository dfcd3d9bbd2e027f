/*
 * Exercises the messages tab of HomeMainFragmentActivity and the screens it opens, checking both
 * what the list shows and what the server records after each action. openTab opens the window on
 * tab 0 and sets the home and list fields that layout, tap and menu share, so it must run first in
 * tests that use them. layout lays the window out at 480 by 800 before reading, because only
 * laid-out rows are children of the ListView; tap and menu search those children. Server checks
 * read records by groupId or id and look for readBy, topBy and removedFor entries of user p1.
 */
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
import com.dornemex.eas.eclite.ui.ChatMsgTodoActivity;
import com.dornemex.eas.eclite.ui.NavOrgActivity;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.google.gson.JsonElement;
import com.melvenix.android.ui.activity.MyDialogActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Jobs 8, 10 and 11: the messages tab lists the user's conversations (the pinned on top, the public accounts with their unread); a tap opens the chat (a public account's is read on the server); pin, mark read and delete reach the server; the contacts tab follows; a public page's 转发 sends. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so pins, reads and deletions from one test do not carry over.
        server = SignedIn.start("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /**
     * Both fields are set by openTab and stay null until it runs.
     */
    private HomeMainFragmentActivity home;
    private ListView list;

    /** Opens the messages tab and waits for the conversation list to show 李四's chat. */
    private void openTab() throws Exception {
        home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        GridView bar = (GridView) home.findViewById(R.id.footer_grid_menu);
        bar.performItemClick(null, 0, 0);
        list = (ListView) home.findViewById(R.id.list_group);
        // Waits through layout, so rows exist before any test reads or taps them.
        SignedIn.waitFor(() -> layout().contains("李四"));
    }

    private String layout() {
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Returns the list's texts after the layout, so callers compare positions of names in
        // display order.
        return SignedIn.texts(list);
    }

    /** Taps the list's row that shows the name. */
    private static void tap(ListView list, String name) {
        // Only the visible children are searched.
        int row = 0;
        while (!SignedIn.texts(list.getChildAt(row)).contains(name)) {
            row++;
        }
        // A child index plus getFirstVisiblePosition gives the adapter position, e.g. child 1 with
        // first visible 3 is position 4. View, position and id go to performItemClick together.
        int position = list.getFirstVisiblePosition() + row;
        list.performItemClick(list.getChildAt(row), position, list.getItemIdAtPosition(position));
    }

    /** Long-presses the row that shows the name (again while the list is updating) and picks the menu entry. */
    private void menu(String name, int item) throws Exception {
        // Clears recorded dialogs, so getLatestDialog can only return the menu opened here.
        ShadowAlertDialog.reset();
        // The row is looked up again on every try because the list may rebuild its children
        // between tries; the long-press repeats until a dialog exists.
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
        // The entry is picked by index. Its meaning depends on the row's state, e.g. 0 unpins a
        // pinned chat and pins an unpinned one.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void conversationsOpenAndUnpin() throws Exception {
        openTab();
        String texts = SignedIn.texts(list);
        assertTrue(texts, texts.contains("李四|文件已发你"));

        tap(list, "李四");
        // Tapping the row starts ChatActivity with that chat's groupId, g2.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g2", chat.getStringExtra("groupId"));

        assertTrue(texts, texts.indexOf("李四") < texts.indexOf("项目组")); // pinned on top, though older
        menu("李四", 0); // 取消置顶: the seed has this chat pinned by the user
        // An empty topBy means no user has the chat pinned.
        SignedIn.waitFor(() -> server.find("groups", "groupId", "g2").getAsJsonArray("topBy").size() == 0);
        assertEquals(0, server.find("groups", "groupId", "g2").getAsJsonArray("topBy").size());
        // Unpinned, the chat sorts below the group.
        SignedIn.waitFor(() -> layout().indexOf("李四") > layout().indexOf("项目组"));
        menu("李四", 0); // 置顶会话: back on top
        SignedIn.waitFor(() -> layout().indexOf("李四") < layout().indexOf("项目组"));
        assertTrue(layout(), layout().indexOf("李四") < layout().indexOf("项目组"));
    }

    @Test
    public void contactsTabOpensARecentChatAndDropsOneDeletedInMessages() throws Exception {
        openTab();
        GridView bar = (GridView) home.findViewById(R.id.footer_grid_menu);
        // Finds the contacts tab by its text rather than a fixed position.
        int tab = 0;
        while (!SignedIn.texts(bar.getChildAt(tab)).contains("通讯录")) {
            tab++;
        }
        bar.performItemClick(null, tab, 0);
        // colleague_list exists only once the contacts tab is shown, hence the null check inside
        // the wait.
        SignedIn.waitFor(() -> !layout().isEmpty() && home.findViewById(R.id.colleague_list) != null
                && SignedIn.texts(home.findViewById(R.id.colleague_list)).contains("李四"));
        ListView contacts = (ListView) home.findViewById(R.id.colleague_list);
        assertFalse(SignedIn.texts(contacts), SignedIn.texts(contacts).contains("未激活")); // 项目组 is a group row
        tap(contacts, "李四");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g2", chat.getStringExtra("groupId"));

        // Back on the messages tab to delete the chat; the contacts tab, shown again, must then
        // lack it too.
        bar.performItemClick(null, 0, 0);
        menu("李四", 1); // 删除
        bar.performItemClick(null, tab, 0);
        SignedIn.waitFor(() -> !layout().isEmpty() && !SignedIn.texts(contacts).contains("李四"));
        assertFalse(SignedIn.texts(contacts).contains("李四"));
    }

    @Test
    public void publicAccountShowsItsUnreadAndItsMessagePageSharesAndMarksRead() throws Exception {
        openTab();
        SignedIn.waitFor(() -> layout().contains("2|05-06|待办通知|")); // with its unread count
        tap(list, "2|05-06|待办通知");
        Intent open = shadowOf(home).getNextStartedActivity();
        // Builds the to-do screen from the intent that the tap started.
        ChatMsgTodoActivity todo = Robolectric.buildActivity(ChatMsgTodoActivity.class, open).setup().get();
        ListView rows = (ListView) todo.findViewById(R.id.list);
        SignedIn.waitFor(() -> rows.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) { // 采购确认 (t2) links to a page
            // Each row view is built fresh with getView, and only the matching row's detail button
            // is clicked.
            View item = rows.getAdapter().getView(i, null, rows);
            if (SignedIn.texts(item).contains("采购确认")) {
                item.findViewById(R.id.todo_item_detail).performClick();
            }
        }
        SignedIn.waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null);
        NewsWebViewActivity page = Robolectric.buildActivity(NewsWebViewActivity.class, shadowOf(todo).getNextStartedActivity()).setup().get();
        // The page's top-right button is shown.
        assertEquals(View.VISIBLE, page.getTitleBar().getTopRightBtn().getVisibility());
        // Opening the page marks the account's second message, index 1, read by p1.
        SignedIn.waitFor(() -> server.find("publicAccounts", "id", "XT-10001").toString().contains("\"readBy\":[\"p1\"]"));
        assertTrue(server.find("publicAccounts", "id", "XT-10001").getAsJsonArray("messages").get(1).toString().contains("\"readBy\":[\"p1\"]"));
    }

    @Test
    public void aPublicAccountOpensItsChatAndIsReadOnTheServer() throws Exception {
        openTab();
        SignedIn.waitFor(() -> layout().contains("1|05-03|公司新闻|"));
        tap(list, "公司新闻");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A public account's chat carries its publicId, XT-10003.
        assertEquals("XT-10003", chat.getStringExtra("publicId"));
        SignedIn.waitFor(() -> server.find("publicAccounts", "id", "XT-10003").toString().contains("\"readBy\":[\"p1\"]"));
        assertTrue(server.find("publicAccounts", "id", "XT-10003").toString().contains("\"readBy\":[\"p1\"]"));
    }

    @Test
    public void aPublicPagesForwardSendsItToAPickedColleague() throws Exception {
        ActivityIntentTools.checkUpdateMsgUnread(null, null); // the conversations stored, as the messages tab does
        // Opens the account's chat directly with its groupId and publicId.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("groupId", "pub-news").putExtra("publicId", "XT-10003");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView rows = (ListView) chat.findViewById(R.id.list);
        // The account has one message; tapping it starts its page.
        SignedIn.waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        SignedIn.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        NewsWebViewActivity page = Robolectric.buildActivity(NewsWebViewActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The top-right button opens a dialog; its 转发 entry is found by text in the dialog's
        // window and clicked.
        page.getTitleBar().getTopRightBtn().performClick();
        ArrayList<View> relay = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(relay, "转发", View.FIND_VIEWS_WITH_TEXT);
        relay.get(0).performClick();
        // Opens 市场部 in the picker, ticks 王五 and confirms.
        NavOrgActivity picker = NavOrgActivityTest.pick(shadowOf(page).getNextStartedActivity(), "市场部", "王五");
        // Confirming the MyDialogActivity that the picker started sends the page.
        Robolectric.buildActivity(MyDialogActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get()
                .findViewById(R.id.mydialog_btn_right).performClick();
        // A group named after the recipient appears on the server; its first message carries
        // 新产品发布.
        SignedIn.waitFor(() -> server.find("groups", "groupName", "王五") != null);
        assertEquals("新产品发布", server.find("groups", "groupName", "王五").getAsJsonArray("messages").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void markReadAndDeleteReachTheServer() throws Exception {
        openTab();
        menu("项目组", 2); // 标记已读: two of its messages are unread for the user
        // Waits until no readBy array in g1 is exactly p2 alone; every message must then list p1.
        SignedIn.waitFor(() -> !server.find("groups", "groupId", "g1").toString().contains("\"readBy\":[\"p2\"]"));
        for (JsonElement m : server.find("groups", "groupId", "g1").getAsJsonArray("messages")) {
            assertTrue(m.toString(), m.getAsJsonObject().getAsJsonArray("readBy").toString().contains("p1"));
        }

        menu("李四", 1); // 删除
        // Deleting adds p1 to g2's removedFor on the server, and the row leaves the list.
        SignedIn.waitFor(() -> server.find("groups", "groupId", "g2").toString().contains("\"personId\":\"p1\""));
        assertTrue(server.find("groups", "groupId", "g2").getAsJsonArray("removedFor").toString().contains("p1"));
        SignedIn.waitFor(() -> !layout().contains("李四"));
        assertFalse(layout().contains("李四"));
    }
}
