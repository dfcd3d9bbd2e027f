/*
 * Drives MyDialogActivity's share confirmation with an image message and checks where it lands on
 * the StandInServer. share builds the intent from a target group or a list of person ids, then
 * clicks the confirm button. groupWithImage scans the server's groups for one with the expected
 * member count whose newest message is the image. The tests then check the group id, the chat
 * opened next, or that a new group was created. Setup points the server URL and openToken at p1
 * before the remoters are rebuilt.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dornemex.emp.shell.module.AppSPConfigModule;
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
import java.util.Arrays;

/** MyDialogActivity sends a shared image to a group, to one person, or to a group made of the picks. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        AppSPConfigModule.getInstance().putString("openToken", "tok-p1");
        Me.get().id = "p1";
        HttpRemoter.initRemoters();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * group may be null, and then only the person ids decide the target. The item carries msgType
     * 3, the content string groupWithImage matches on, and a fileId in paramJson.
     */
    private MyDialogActivity share(Group group, String... personIds) {
        SendMessageItem image = new SendMessageItem();
        image.msgType = 3;
        image.content = "[图片]";
        image.paramJson = "{\"fileId\":\"f1\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDialogActivity.class)
                .putExtra(MyDialogActivity.GROUP_TRANS, group)
                .putExtra(MyDialogActivity.SELECTED_PERSON_IDS, new ArrayList<>(Arrays.asList(personIds)))
                .putExtra(MyDialogActivity.SHARED_MESSAGE_ITEM, image);
        MyDialogActivity a = Robolectric.buildActivity(MyDialogActivity.class, intent).setup().get();
        // Clicking the right-hand dialog button confirms the share and starts the send.
        a.findViewById(R.id.mydialog_btn_right).performClick();
        return a;
    }

    /** The group that holds exactly these members, once the shared image is in it. */
    private JsonObject groupWithImage(String... members) throws Exception {
        // A one-element array lets the lambda, which may capture only effectively final locals,
        // hand the match back.
        JsonObject[] found = new JsonObject[1];
        SignedIn.waitFor(() -> {
            for (JsonElement e : server.list("groups")) {
                JsonObject g = e.getAsJsonObject();
                JsonArray m = g.getAsJsonArray("messages");
                // The first group in server order with this many members and the image as its
                // newest message is taken. Which ids it holds is asserted afterwards.
                if (g.getAsJsonArray("members").size() == members.length && m.size() > 0
                        && "[图片]".equals(m.get(m.size() - 1).getAsJsonObject().get("content").getAsString())) {
                    found[0] = g;
                    return true;
                }
            }
            return false;
        });
        // found stays null when waitFor returns without a match. The latest toast goes into the
        // message to show what the screen reported.
        if (found[0] == null) {
            throw new AssertionError("the image was not sent: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        for (String id : members) {
            // Each id is checked against the JSON text of the member array.
            assertTrue(found[0].getAsJsonArray("members").toString().contains(id));
        }
        return found[0];
    }

    @Test
    public void toAnExistingGroup() throws Exception {
        Group g1 = new Group();
        g1.groupId = "g1";
        g1.groupName = "项目组";
        MyDialogActivity a = share(g1);
        JsonObject g = groupWithImage("p1", "p2", "p3");
        assertEquals("g1", g.get("groupId").getAsString());
        // Waiting for the finish first means the chat intent has already been recorded when it is
        // read.
        SignedIn.waitFor(a::isFinishing);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void toOnePersonGoesToTheirSingleChat() throws Exception {
        MyDialogActivity a = share(null, "p2");
        JsonObject g = groupWithImage("p1", "p2");
        // With one person picked, the existing p1/p2 chat g2 receives the image instead of a new
        // group.
        assertEquals("g2", g.get("groupId").getAsString());
        SignedIn.waitFor(a::isFinishing);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("g2", chat.getStringExtra("groupId"));
    }

    @Test
    public void toTwoPeopleCreatesAGroupOnTheServer() throws Exception {
        // Counted before sharing, so the assertion below shows that exactly one group was added.
        int before = server.list("groups").size();
        share(null, "p2", "p3");
        JsonObject g = groupWithImage("p1", "p2", "p3");
        assertEquals(before + 1, server.list("groups").size());
        // The created group must carry groupType 2.
        assertEquals(2, g.get("groupType").getAsInt());
    }
}
