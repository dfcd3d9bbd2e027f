/*
 * Tests the voice-meeting invitation and in-meeting person picking against a signed-in
 * StandInServer. The first test gives group g1 call fields and delivers a multi-talk push to the
 * home activity through its intent. It then accepts the invitation dialog found by invitation().
 * The second test starts the meeting activity for a group and for a lone user and picks colleagues
 * through pick, which reuses NavOrgActivityTest.pick. member then reads the server's group members
 * to see who joined or which group was created.
 */
package com.melvenix.android.ui.agvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.NavOrgActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.NavOrgActivityTest;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.android.util.PushJumpUtil;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the voice-meeting invitation, and picking people in the meeting. */
@RunWith(RobolectricTestRunner.class)
public class AgoraVoiceTest {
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
    public void anInvitationOnTheHomeWindowOpensTheMeetingWhenAccepted() throws Exception {
        // The invitation below relies on these call fields being present on the server's g1
        // record.
        JsonObject g1 = server.find("groups", "groupId", "g1");
        g1.addProperty("channelId", "ch-g1");
        g1.addProperty("callOrganizer", "p2");
        g1.addProperty("callStartTime", 1715000000000L);
        BaiduPushMessage pm = new BaiduPushMessage();
        pm.groupId = "g1";
        pm.mode = PushMessage.MODE_MULTI_TALK;
        // an invitation of the company signed in to, the first push since sign-in
        pm.networkId = "net-10109";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeMainFragmentActivity.class)
                .putExtra(PushJumpUtil.NOTIFICATION_BAIDU_PUSH_MESSAGE, pm);
        // setup() runs create, start and resume, so the push extra is handled as the activity
        // opens.
        ActivityController<HomeMainFragmentActivity> controller = Robolectric.buildActivity(HomeMainFragmentActivity.class, push).setup();
        final HomeMainFragmentActivity home = controller.get();
        assertTrue(SignedIn.waitFor(() -> invitation(home) != null));
        Dialog invitation = invitation(home);
        invitation.findViewById(R.id.dialog_btn_right).performClick();
        Intent meeting = shadowOf(home).getNextStartedActivity();
        // Accepting may start other activities first, so started intents are drained until the
        // meeting one appears. If none is left, getNextStartedActivity returns null and the loop
        // throws.
        while (!AgoraVoiceActivity.class.getName().equals(meeting.getComponent().getClassName())) {
            meeting = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("g1", ((Group) meeting.getSerializableExtra("group")).groupId);
        controller.pause();
    }

    /** The invitation shown on this home window (home windows of earlier tests stay on the bus). */
    private static Dialog invitation(Activity home) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity it was built on, so its base context is
            // compared with this home activity.
            if (d instanceof MyDialogBase && ((ContextWrapper) d.getContext()).getBaseContext() == home) {
                return d;
            }
        }
        return null;
    }

    private static Group group(String id, String... members) {
        Group g = new Group();
        g.groupId = id;
        g.groupName = "项目组";
        for (String m : members) {
            PersonDetail p = new PersonDetail();
            p.id = m;
            // Only ids are filled in on each participant.
            g.paticipant.add(p);
        }
        return g;
    }

    /** Picks people in the meeting's person picker (NavOrgActivityTest.pick's steps). */
    private static void pick(AgoraVoiceActivity act, int button, String... steps) throws Exception {
        act.findViewById(button).performClick();
        // The picker is started for a result; its intent is replayed into NavOrgActivity, and that
        // activity's result code and intent are handed back to the meeting activity.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        NavOrgActivity nav = NavOrgActivityTest.pick(picker, steps);
        shadowOf(act).receiveResult(picker, shadowOf(nav).getResultCode(), shadowOf(nav).getResultIntent());
    }

    private boolean member(String groupId, String personId) {
        JsonObject g = server.find("groups", "groupId", groupId);
        for (JsonElement m : g.getAsJsonArray("members")) {
            // Server members are plain id strings.
            if (m.getAsString().equals(personId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void colleaguesPickedInThePickerJoinTheGroupOrANewOne() throws Exception {
        Intent start = new Intent().putExtra("group", group("g3", "p1", "p4")).putExtra("userId", "p1");
        AgoraVoiceActivity act = Robolectric.buildActivity(AgoraVoiceActivity.class, start).setup().get();
        // Starting the meeting activity must already have joined the channel.
        assertTrue(Agora.getInstance().isJoin());
        pick(act, R.id.agora_add, "市场部", "王五");
        TextView members = (TextView) act.findViewById(R.id.agora_members);
        // The member label must end with the person just picked.
        assertTrue(SignedIn.waitFor(() -> members.getText().toString().endsWith("王五")));
        pick(act, R.id.agora_add, "市场部", "王五");
        // Picking the same person again must not add them twice; the repeat tip is shown instead.
        assertEquals(act.getString(R.string.repeat_addperson_tip), ShadowToast.getTextOfLatestToast());
        pick(act, R.id.agora_add, "研发中心", "研发一部", "李四");
        // Both picked colleagues, p3 and p2, must end up as members of g3 on the server.
        assertTrue(SignedIn.waitFor(() -> member("g3", "p3") && member("g3", "p2")));

        // Counted before the lone-user meeting, so the created group can be read at index before.
        final int before = server.list("groups").size();
        Intent alone = new Intent().putExtra("userId", "p2");
        AgoraVoiceActivity single = Robolectric.buildActivity(AgoraVoiceActivity.class, alone).setup().get();
        pick(single, R.id.agora_new_group, "市场部", "王五");
        assertTrue(SignedIn.waitFor(() -> server.list("groups").size() == before + 1));
        // Index before is the first slot past the old list, where the new group is expected.
        JsonObject created = server.list("groups").get(before).getAsJsonObject();
        assertTrue(member(created.get("groupId").getAsString(), "p3"));
        assertTrue(member(created.get("groupId").getAsString(), "p2"));
    }
}
