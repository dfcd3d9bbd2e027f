/*
 * Drives ChatActivity and ChatMsgTodoActivity under Robolectric. Before each test SignedIn.start
 * signs a test user in and starts a server, and after each test SignedIn.stop shuts it down. Each
 * test builds the activity with its group extras and polls SignedIn.waitFor until the list adapter
 * holds the expected rows. It then checks a row's views, the activity started by a tap, and the
 * local store or the dialog shown.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.melvenix.android.ui.activity.HrWebViewActivity;
import com.melvenix.android.ui.fragment.SignedIn;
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

/** Job 8: a chat pages its messages in from the server; to-do rows show, and a tap opens the item and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class ChatPagingAndToDoRowsTest {
    /**
     * Kept so a test can change the server's data while an activity is open.
     */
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
     * Both activities list their rows in a ListView with id list; the cast fails if that id holds
     * another kind of view.
     */
    private static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    @Test
    public void aChatFetchesItsMessagesFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("groupId", "g1");
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Messages load asynchronously, so the adapter count is polled until it reaches the
        // server's three; the third item must then be exactly the expected string.
        assertTrue(SignedIn.waitFor(() -> list(chat).getAdapter().getCount() == 3));
        assertEquals("王五：收到", list(chat).getAdapter().getItem(2));
    }

    /** The to-do chat once its two rows are listed. */
    private static ChatMsgTodoActivity toDoChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMsgTodoActivity.class)
                .putExtra("groupId", "pub-todo").putExtra("publicId", "XT-10001");
        final ChatMsgTodoActivity todo = Robolectric.buildActivity(ChatMsgTodoActivity.class, intent).setup().get();
        // Returns only once both to-do rows are in the adapter, so callers can read rows at once.
        assertTrue(SignedIn.waitFor(() -> list(todo).getAdapter().getCount() == 2));
        return todo;
    }

    @Test
    public void toDoRowsShowAndATapOpensTheItemAndMarksItRead() throws Exception {
        final ChatMsgTodoActivity todo = toDoChat();
        // getView with a null convertView inflates a fresh row for position 0, so its views can be
        // checked without a layout pass.
        View row = list(todo).getAdapter().getView(0, null, list(todo));
        assertEquals("请假审批", ((TextView) row.findViewById(R.id.todo_title)).getText().toString());
        assertEquals("待处理", ((TextView) row.findViewById(R.id.todo_status_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.todo_unread_point).getVisibility());

        row.findViewById(R.id.todo_item_detail).performClick();
        assertTrue(SignedIn.waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null));
        Intent hr = shadowOf(todo).getNextStartedActivity();
        assertEquals(HrWebViewActivity.class.getName(), hr.getComponent().getClassName());
        assertEquals("http://todo.example/approve/t1", hr.getStringExtra("webviewUrl"));
        try (Cursor c = StoreManager.getInstance().getDb().rawQuery(
                "SELECT readStatus FROM TodoMsgStatusCacheItem WHERE msgId=?", new String[]{"t1"})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void aToDoCancelledOnTheServerShowsTheCancelPromptAndOpensNothing() throws Exception {
        final ChatMsgTodoActivity todo = toDoChat();
        // The rows were listed before the server's first message is removed, so the row still
        // shows while the tap's server check no longer finds t1.
        server.find("publicAccounts", "groupId", "pub-todo").getAsJsonArray("messages").remove(0); // t1 is cancelled
        list(todo).getAdapter().getView(0, null, list(todo)).findViewById(R.id.todo_item_detail).performClick();
        assertTrue(SignedIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(todo.getString(R.string.canceled_msg_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Once the cancel prompt is shown, no activity may have been started.
        assertNull(shadowOf(todo).peekNextStartedActivity());
    }
}
