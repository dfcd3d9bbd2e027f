/*
 * Tests the server's push commands by passing JSON straight to GetCommonMsgService.onHandleIntent,
 * so each command runs on the test thread and its effects can be checked at once. setUp signs in
 * zhangsan against a StandInServer and creates the service, and tearDown stops the server. Effects
 * are checked in three places: the local Cache and MsgCacheItem, the broadcasts collected by
 * broadcasts(), and the list of an open to-do chat. That list updates later, so it is polled.
 * Where a command needs server data, the test edits the server's records before sending it.
 */
package com.melvenix.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.ui.ChatMsgTodoActivity;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

import java.util.ArrayList;
import java.util.List;

/** Job 21: the server's push commands, as GetCommonMsgService's worker gets them. */
@RunWith(RobolectricTestRunner.class)
public class GetCommonMsgServiceTest {
    private StandInServer server;
    private GetCommonMsgService service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Signs in and returns the running server, which tearDown hands back to SignedIn.stop.
        server = SignedIn.start("zhangsan", "123456");
        // The service is only created, not started; commands are delivered by calling
        // onHandleIntent directly.
        service = Robolectric.buildService(GetCommonMsgService.class).create().get();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /**
     * The whole command, including cmd and lastUpdateTime, travels as the PushStatus.MESSAGE
     * extra.
     */
    private void command(String json) {
        service.onHandleIntent(new Intent().putExtra(PushStatus.MESSAGE, json));
    }

    /**
     * Returns the action of every broadcast sent since the test began or since the last
     * clearBroadcastIntents call.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    @Test
    public void messageReadStoresTheChangedConversations() {
        assertNull(Cache.loadGroup("g1"));
        // g1 is absent beforehand, so after messageRead it must have been fetched from the server.
        command("{\"cmd\":\"messageRead\",\"lastUpdateTime\":\"2024-05-06 10:00:00\"}");
        assertEquals("项目组", Cache.loadGroup("g1").groupName);
        // The group list is also told to refresh.
        assertTrue(broadcasts().contains("com.dornemex.xt.tab_group_list_ref"));
    }

    @Test
    public void todoMessageDelDropsTheToDosDeletedOnTheServerFromTheOpenToDoChat() throws Exception {
        Intent open = new Intent(app, ChatMsgTodoActivity.class).putExtra("groupId", "pub-todo").putExtra("publicId", "XT-10001");
        ListView rows = (ListView) Robolectric.buildActivity(ChatMsgTodoActivity.class, open).setup().get().findViewById(R.id.list);
        // The rows load from the server after the screen opens, so the test waits until both
        // to-dos are shown.
        assertTrue(SignedIn.waitFor(() -> rows.getAdapter().getCount() == 2));
        // Marks t1 deleted on the server, with the same time the command then sends.
        for (JsonElement e : server.find("publicAccounts", "id", "XT-10001").getAsJsonArray("messages")) {
            if ("t1".equals(e.getAsJsonObject().get("msgId").getAsString())) {
                e.getAsJsonObject().addProperty("todoStatus", "delete");
                e.getAsJsonObject().addProperty("deleteTime", "2024-05-07 09:00:00");
            }
        }
        command("{\"cmd\":\"todomessageDel\",\"lastUpdateTime\":\"2024-05-07 09:00:00\"}");
        assertNull(MsgCacheItem.loadMsg("t1"));
        // t1 leaves both the message store and the open list.
        assertTrue(SignedIn.waitFor(() -> rows.getAdapter().getCount() == 1));
    }

    @Test
    public void exitGroupDropsADissolvedGroupAndTellsTheHomeWindow() {
        Group g1 = new Group();
        g1.groupId = "g1";
        g1.groupName = "项目组";
        // g1 is cached locally first so that its removal can be seen.
        Cache.cacheGroup(g1);
        JsonObject removed = new JsonObject();
        removed.addProperty("personId", "p1");
        removed.addProperty("time", "2024-05-07 09:00:00");
        JsonObject g = server.find("groups", "groupId", "g1");
        g.add("removedFor", new com.google.gson.JsonArray());
        // The server records p1 as removed from g1 at the command's time.
        g.getAsJsonArray("removedFor").add(removed);
        command("{\"cmd\":\"exitGroup\",\"lastUpdateTime\":\"2024-05-07 09:00:00\",\"isDissolve\":true}");
        assertNull(Cache.loadGroup("g1"));
        // With isDissolve set, the home window gets a dissolveGroup broadcast.
        assertTrue(broadcasts().contains("dissolveGroup"));
    }

    @Test
    public void kickOutLogsOutOnceForANewerTimeAndNotWhenExpected() {
        command("{\"cmd\":\"kickOut\",\"lastUpdateTime\":\"2024-05-07 09:00:00\"}");
        // The first kick-out sends the logout broadcast.
        assertTrue(broadcasts().contains("com.dornemex.xt.user.logout"));
        // Cleared so the following checks see only new broadcasts.
        shadowOf(app).clearBroadcastIntents();
        // the same or an older kick-out is ignored
        command("{\"cmd\":\"kickOut\",\"lastUpdateTime\":\"2024-05-07 09:00:00\"}");
        assertFalse(broadcasts().contains("com.dornemex.xt.user.logout"));
        // an expected one (this device signed in elsewhere) only clears the flag
        ShellSPConfigModule.getInstance().setKickout(true);
        // A newer time this time, but with the kick-out flag set.
        command("{\"cmd\":\"kickOut\",\"lastUpdateTime\":\"2024-05-08 09:00:00\"}");
        assertFalse(broadcasts().contains("com.dornemex.xt.user.logout"));
        // The flag is cleared and no logout is sent.
        assertFalse(ShellSPConfigModule.getInstance().getKickout());
    }
}
