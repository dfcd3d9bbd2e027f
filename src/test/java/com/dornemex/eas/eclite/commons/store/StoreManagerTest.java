/*
 * Robolectric tests of the app's SQLite store. Each test begins with StoreManager.reset and sets
 * the current user's id to "me", which unread counting compares senders against. Data goes in
 * through the cache classes and comes back through raw queries, message loading, searches, unread
 * counts and group loading. One test builds a version 1 database by hand so that opening the store
 * runs the upgrade.
 */
package com.dornemex.eas.eclite.commons.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.dao.XTMessageDataHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {

    @Before
    public void setUp() {
        StoreManager.reset();
        Me.get().id = "me";
    }

    /**
     * Every message gets msgType 2, so tests vary only the id, sender, read status, content and
     * send time.
     */
    private static RecMessageItem msg(String id, String from, int status, String content, String time) {
        RecMessageItem m = new RecMessageItem();
        m.msgId = id;
        m.fromUserId = from;
        m.status = status;
        m.content = content;
        m.sendTime = time;
        m.msgType = 2;
        return m;
    }

    @Test
    public void opensItsDatabaseWithEveryRegisteredStore() {
        // The table names are joined into one string and each expected name is matched as a
        // substring of it.
        List<Map<String, String>> tables = StoreManager.rawQuery("select name from sqlite_master where type=?", new String[]{"table"});
        String names = tables.toString();
        for (String t : new String[]{"MsgCacheItem", "GroupCacheItem", "PersonCacheItem", "ParticipantCacheItem", "TodoMsgStatusCacheItem", "SignRemindNewCacheItem"}) {
            assertTrue(t, names.contains(t));
        }
        assertEquals(0, StoreManager.count("select count(*) from MsgCacheItem", null));
    }

    @Test
    public void messagesOfAGroupAreStoredSearchedAndCountedAsUnread() {
        // Three messages go to g1 and one to g2, with send times one minute apart in insert order.
        MsgCacheItem.insertOrUpdate("g1", msg("m1", "u1", 0, "下午开会 hello", "2024-01-01 10:00:00"));
        MsgCacheItem.insertOrUpdate("g1", msg("m2", "me", 0, "收到", "2024-01-01 10:01:00"));
        MsgCacheItem.insertOrUpdate("g1", msg("m3", "u2", 1, "好的", "2024-01-01 10:02:00"));
        MsgCacheItem.insertOrUpdate("g2", msg("m4", "u1", 0, "hello again", "2024-01-01 10:03:00"));

        List<RecMessageItem> loaded = MsgCacheItem.loadMsgFromCache("g1", "10");
        // The load returns g1's messages oldest first, and the limit is passed as a string.
        assertEquals(Arrays.asList("m1", "m2", "m3"), Arrays.asList(loaded.get(0).msgId, loaded.get(1).msgId, loaded.get(2).msgId));
        assertEquals("下午开会 hello", MsgCacheItem.loadMsg("m1").content);
        // m4 also contains "hello" but belongs to g2, so a search limited to g1 finds only m1.
        assertEquals(1, MsgCacheItem.queryMsgByContentKey("hello", "g1").size());
        assertEquals("m3", Cache.getNewestMsgIdInGroup("g1"));

        // Only others' messages with status 0 count: m2 is mine, m3 is read.
        assertEquals(1, MsgCacheItem.getUnreadCount("g1"));
        MsgCacheItem.markAllAsRead("g1");
        assertEquals(0, MsgCacheItem.getUnreadCount("g1"));
        // markAllAsRead affects only g1, so m4 in g2 stays unread.
        assertEquals(1, MsgCacheItem.getUnreadCount("g2"));

        MsgCacheItem.delMessage("g1");
        // delMessage takes a group id and removes all of that group's messages.
        assertTrue(MsgCacheItem.loadMsgFromCache("g1", "10").isEmpty());
    }

    @Test
    public void burnAfterReadingMessagesDropOutOnceTheirTimeIsUp() throws Exception {
        // The current time is formatted in the same pattern as stored send times, so the message
        // that should stay visible starts now.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // b1 has param value 5 and a dateTime far in the past, so its time has run out. b2 has
        // value 600 starting now, so it has not.
        RecMessageItem expired = RecMessageItem.parse(new JSONObject()
                .put("msgId", "b1").put("fromUserId", "u1").put("msgType", 2).put("sendTime", "2024-01-01 09:00:00")
                .put("param", new JSONObject().put("value", "5").put("dateTime", "2024-01-01 09:00:00")));
        RecMessageItem alive = RecMessageItem.parse(new JSONObject()
                .put("msgId", "b2").put("fromUserId", "u1").put("msgType", 2).put("sendTime", now)
                .put("param", new JSONObject().put("value", "600").put("dateTime", now)));
        assertEquals("5", expired.param.get(0).value);
        // The sender u1 is not the current user "me", so parsing marks the to-do status as coming
        // from another person.
        assertEquals("other", expired.mTodoStatusItem.msgFrom);
        Cache.cacheMessages("g3", null, Arrays.asList(expired, alive));

        List<RecMessageItem> shown = MsgCacheItem.queryAllMsg("g3");
        assertEquals(1, shown.size());
        assertEquals("b2", shown.get(0).msgId);
        // queryAllMsg hides the expired message while loadMsg by id still finds it, so expiry
        // filters the listing without deleting the row.
        assertNotNull(MsgCacheItem.loadMsg("b1"));
    }

    @Test
    public void groupsAreReadBackWithTheirMembersAndManagers() {
        PersonDetail p = new PersonDetail();
        p.id = "u1";
        p.name = "张三";
        // Participants are stored first, so loading the group can attach their details.
        ParticipantCacheItem.updateGroupParticipant("g5", Arrays.asList(p));
        Group g = new Group();
        g.groupId = "g5";
        g.groupName = "项目组";
        g.groupType = 2;
        // managerIds is a JSON array string; it contains "me", the current user's id, so
        // isGroupManagerIsMe is true.
        g.managerIds = "[\"me\"]";
        g.paticipantIds.add("u1");
        g.unreadCount = 3;
        Group other = new Group();
        other.groupId = "g6";
        other.unreadCount = 2;
        XTMessageDataHelper helper = new XTMessageDataHelper(RuntimeEnvironment.getApplication());
        helper.bulkUpdate(Arrays.asList(g, other), true);
        // The unread total sums both groups: 3 plus 2 gives 5.
        assertEquals(5, helper.queryAllUnreaderCount());
        // Clearing the in-memory group cache makes loadGroup read from the database, not reuse the
        // objects just written.
        Group.clearGroupCache();

        Group loaded = GroupCacheItem.loadGroup("g5", null);
        assertEquals("项目组", loaded.getGroupName());
        assertTrue(loaded.isGroupManagerIsMe());
        assertEquals("张三", loaded.paticipant.get(0).name);
        assertEquals(Arrays.asList("u1"), loaded.paticipantIds);
    }

    @Test
    public void upgradeRebuildsChangedTablesAndKeepsTheirRows() {
        // Creates the store's database file at version 1 before the store first opens it. Its
        // MsgCacheItem table has an extra gone column and lacks the current columns.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("appdb"), null);
        old.execSQL("CREATE TABLE MsgCacheItem (msgId VARCHAR PRIMARY KEY NOT NULL, groupId VARCHAR, fromUserId VARCHAR, sendTime VARCHAR, content VARCHAR, gone VARCHAR)");
        old.execSQL("CREATE TABLE TodoMsgStatusCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, msgId VARCHAR)");
        old.execSQL("INSERT INTO TodoMsgStatusCacheItem (msgId) VALUES ('t1')");
        ContentValues v = new ContentValues();
        v.put("msgId", "old1");
        v.put("groupId", "g9");
        v.put("content", "旧消息");
        v.put("gone", "x");
        old.insert("MsgCacheItem", null, v);
        // Setting version 1 and closing the file makes the store's next open see an older version
        // and run its upgrade.
        old.setVersion(1);
        old.close();

        RecMessageItem kept = MsgCacheItem.loadMsg("old1");
        assertEquals("旧消息", kept.content);
        // The copied row keeps its content. notifyStatus reads 1 even though the old table had no
        // such column.
        assertEquals(1, kept.notifyStatus);
        assertEquals(StoreManager.DB_VERSION, StoreManager.getInstance().getDb().getVersion());
        // Upgrades from below 111 drop the stored to-do states.
        assertEquals(0, StoreManager.count("select count(*) from TodoMsgStatusCacheItem", null));
        // Tables missing from the old file, such as GroupCacheItem, exist after the upgrade.
        assertTrue(StoreManager.rawQuery("select name from sqlite_master where type=?", new String[]{"table"}).toString().contains("GroupCacheItem"));
    }
}
