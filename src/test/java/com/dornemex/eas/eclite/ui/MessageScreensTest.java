/*
 * Robolectric tests for the message screens, all reading one local store that setUp rebuilds
 * before each test. setUp clears the store, sets the signed-in user, then inserts three groups and
 * four messages through the group and msg helpers, which write straight into GroupCacheItem and
 * MsgCacheItem. Each test starts one screen and reads its rows through list(). For tappable lists
 * it also checks the extras of the activity the tap starts. Every count asserted below depends on
 * exactly these seven inserts, so changing the seed data means rechecking every test.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.SearchCommonActivity;
import com.melvenix.android.ui.activity.TagListActivity;
import com.melvenix.android.ui.activity.TodoActivity;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Before
    public void setUp() {
        // Runs before any insert so each test sees only the rows seeded below; rows left by
        // another test would change every count.
        StoreManager.reset();
        Me.get().id = "p1";
        group("g1", "项目组", null);
        group("g2", "项目二组", null);
        group("pub1", "人事公告", "pub1");
        // g1 holds m1 (no to-do status) and m2 (undo); g2 holds m3 (done) and m4, the only file
        // message.
        msg("g1", "m1", "张三", "项目进展顺利", "2024-05-06 09:00:00", null);
        msg("g1", "m2", "李四", "收到", "2024-05-06 09:10:00", "undo");
        msg("g2", "m3", "王五", "项目收尾", "2024-05-06 09:20:00", "done");
        msg("g2", "m4", "王五", "周报.docx", "2024-05-06 09:30:00", "file");
    }

    /**
     * Upserts a group; only a group without a publicId gets the tag 项目, so g1 and g2 are tagged
     * and pub1 is not.
     */
    private static void group(String id, String name, String publicId) {
        Group g = new Group();
        g.groupId = id;
        g.groupName = name;
        g.publicId = publicId;
        g.tag = publicId == null ? "项目" : null;
        GroupCacheItem.insertOrUpdate(g);
    }

    private static void msg(String groupId, String id, String nickname, String content, String time, String kind) {
        RecMessageItem m = new RecMessageItem();
        m.msgId = id;
        m.fromUserId = id;
        m.nickname = nickname;
        m.content = content;
        m.sendTime = time;
        // kind: a to-do status, or "file" for a file message (type 8).
        m.msgType = "file".equals(kind) ? 8 : 2;
        // Tests msgType rather than kind, so a file message never keeps the string file as its
        // to-do status: for m4 the status is null, for m2 it is undo.
        m.todoStatus = m.msgType == 8 ? null : kind;
        MsgCacheItem.insertOrUpdate(groupId, m);
    }

    /**
     * Every screen tested shows its rows in a ListView with id R.id.list; the cast throws if that
     * id holds another view type.
     */
    private static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    @Test
    public void chatShowsTheStoredGroupsNameAndMessages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("groupId", "g1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("项目组", chat.getTitleBar().getTopTitle());
        // Two rows, because only m1 and m2 were stored under g1.
        assertEquals(2, list(chat).getAdapter().getCount());
        // Rows read nickname, a full-width colon, then content, with m1 first.
        assertEquals("张三：项目进展顺利", list(chat).getAdapter().getItem(0));
    }

    @Test
    public void publicAccountsListOnlyPublicGroupsAndATapOpensTheirChat() {
        PublicSubscriptionActivity a = Robolectric.setupActivity(PublicSubscriptionActivity.class);
        // Only pub1 has a publicId, so g1 and g2 are left out.
        assertEquals(1, list(a).getAdapter().getCount());
        list(a).performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // A public account's chat is opened with a publicId extra rather than a groupId.
        assertEquals("pub1", next.getStringExtra("publicId"));
    }

    @Test
    public void searchFindsGroupsAndMessagesUpToTheLimitAndOpensTheChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCommonActivity.class)
                .putExtra("BUNDLE_SEARCH_LIMITCOUNT", 1);
        SearchCommonActivity a = Robolectric.buildActivity(SearchCommonActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.search_input)).setText("项目");
        // Four seeded items contain 项目 (the two group names, m1 and m3), yet with the limit of 1
        // there are two rows, and row 1 is expected to be m3.
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("王五：项目收尾", list(a).getAdapter().getItem(1));
        // Tapping row 1 opens the chat of m3's group and passes the message id as well.
        list(a).performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("g2", next.getStringExtra("groupId"));
        assertEquals("m3", next.getStringExtra("msgId"));
    }

    @Test
    public void todosListOnlyUndoneToDoMessages() {
        TodoActivity a = Robolectric.setupActivity(TodoActivity.class);
        // m2 is the only message with status undo; m3 is done, m1 has none and m4 is a file.
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("李四：收到", list(a).getAdapter().getItem(0));
    }

    @Test
    public void tagsAreCountedOverTheConversationsAndMyFilesAreTheFileMessages() {
        TagListActivity tags = Robolectric.setupActivity(TagListActivity.class);
        assertEquals(1, list(tags).getAdapter().getCount());
        // The count 2 is g1 and g2, the two groups given the tag 项目; pub1 has no tag and adds no
        // entry.
        assertEquals("项目（2）", list(tags).getAdapter().getItem(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFileActivity.class).putExtra("titleName", "我的文件");
        MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class, intent).setup().get();
        // The title comes from the titleName extra.
        assertEquals("我的文件", files.getTitleBar().getTopTitle());
        assertEquals(1, list(files).getAdapter().getCount());
        // m4 is the only type 8 message; its row shows the file name followed by the nickname in
        // full-width brackets.
        assertEquals("周报.docx（王五）", list(files).getAdapter().getItem(0));
    }
}
