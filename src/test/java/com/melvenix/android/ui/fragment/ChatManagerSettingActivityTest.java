/*
 * Drives the group settings screen, ChatManagerSettingActivity, against a server started by
 * SignedIn.start. Each toggle must do two things: flip its check icon and change the server's
 * record of group g1. Handing over the manager role must then run through
 * SelectReplyContactActivity and end the screen with result code 120. The group is built in
 * memory, stored through XTMessageDataHelper and passed in the intent, so the screen and the
 * server start from the same g1. Every click is followed by a wait on the icon because the
 * server's answer comes after the click returns.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.ChatManagerSettingActivity;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatManagerSettingActivityTest {
    private StandInServer server;

    /**
     * Runs after every test, failed ones included, so the next test never meets this server.
     */
    @After
    public void tearDown() {
        SignedIn.stop(server);
        // The remoters are initialised again only after the server is stopped, the same order in
        // every test class that calls it.
        HttpRemoter.initRemoters();
    }

    @Test
    public void togglesReachTheServerAndHandOverReturnsItsCode() throws Exception {
        // The returned server is kept in the field so tearDown can stop it.
        server = SignedIn.start("zhangsan", "123456");
        Group group = new Group();
        group.groupId = "g1";
        group.status = 0x80; // the seed's QR join is on
        // Three participants; the handover picker later shows two of them.
        for (String[] p : new String[][]{{"p1", "张三"}, {"p2", "李四"}, {"p3", "王五"}}) {
            PersonDetail d = new PersonDetail();
            d.id = p[0];
            d.name = p[1];
            group.paticipant.add(d);
        }
        List<Group> groups = Collections.singletonList(group);
        // The group is stored locally through XTMessageDataHelper before the screen opens; both
        // calls take the same one-element list.
        XTMessageDataHelper helper = new XTMessageDataHelper(RuntimeEnvironment.getApplication());
        helper.bulkInsert(groups);
        helper.bulkDealWithGroups(groups, true);
        Intent intent = new Intent().putExtra("group", group).putExtra("userId", "p1");
        // setup runs the screen through create, start and resume, so it is showing when the first
        // icon is read.
        final ChatManagerSettingActivity activity = Robolectric.buildActivity(ChatManagerSettingActivity.class, intent).setup().get();
        assertEquals(R.drawable.check_on, icon(activity, R.id.enable_group_erweima));

        // The click only starts the request, so the test waits for the icon before it reads the
        // toast and the server's qrCode field, which ends at 0.
        activity.findViewById(R.id.ll_group_erweima).performClick();
        SignedIn.waitFor(() -> icon(activity, R.id.enable_group_erweima) == R.drawable.check_off);
        assertEquals(R.drawable.check_off, icon(activity, R.id.enable_group_erweima));
        assertEquals("已关闭二维码入群", ShadowToast.getTextOfLatestToast());
        assertEquals(0, group("qrCode"));

        // Banning goes the same way and ends with banned at 1 on the server.
        activity.findViewById(R.id.ll_group_banned).performClick();
        SignedIn.waitFor(() -> icon(activity, R.id.enable_group_banned) == R.drawable.check_on);
        assertEquals(R.drawable.check_on, icon(activity, R.id.enable_group_banned));
        assertEquals(1, group("banned"));

        // Restricting additions to managers also hides the QR join row and sets addUserMark to 1.
        activity.findViewById(R.id.ll_addmember_only_by_manager).performClick();
        SignedIn.waitFor(() -> icon(activity, R.id.switch_open_addmember_by_manager) == R.drawable.check_on);
        assertEquals(R.drawable.check_on, icon(activity, R.id.switch_open_addmember_by_manager));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_group_erweima).getVisibility());
        assertEquals(1, group("addUserMark"));

        activity.findViewById(R.id.ll_change_manager).performClick();
        // Robolectric records the started intent instead of opening the picker, so the picker is
        // built from that intent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        final SelectReplyContactActivity picker = Robolectric.buildActivity(SelectReplyContactActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.person_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is p2, as the server's first managerId shows below.
        list.performItemClick(null, 0, 0);
        SignedIn.waitFor(() -> picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("p2", server.find("groups", "groupId", "g1").getAsJsonArray("managerIds").get(0).getAsString());
        // Robolectric does not return the picker's result on its own, so it is handed back with
        // the picker's result intent; the screen then finishes with code 120.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(120, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the g1 record again on each call, so it sees the latest state; a missing field gives
     * null and a NullPointerException.
     */
    private int group(String field) {
        return server.find("groups", "groupId", "g1").get(field).getAsInt();
    }

    /**
     * Compares the resource id that the ImageView's drawable was created from, as Robolectric's
     * shadow records it, instead of comparing Drawable objects.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
