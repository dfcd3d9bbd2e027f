/*
 * Tests ForwardingSelectActivity forwarding a single message and a merged batch to a conversation
 * stored on the device. setUp points the app at a fresh StandInServer, sets the signed-in token
 * and Me, and stores one group, so it is the list's first row. forward picks that row, presses the
 * named button in the confirm dialog, waits for the screen to finish and returns the content of
 * the group's last message on the server.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.google.gson.JsonArray;
import com.melvenix.android.dao.XTMessageDataHelper;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Forwarding from the conversation picker: ShareChatMsgUtil confirms, the server gets the message. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    /**
     * One server per test, created in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        AppSPConfigModule.getInstance().putString("openToken", "tok-p1");
        Me.get().id = "p1";
        Me.get().name = "张三";
        // Runs only after the server URL and token are set.
        HttpRemoter.initRemoters();
        Group g = new Group();
        g.groupId = "g1";
        g.groupName = "项目组";
        g.groupType = 2;
        g.lastMsgSendTime = "2024-05-06 09:30:00";
        // The single stored group is what the picker lists at position 0.
        new XTMessageDataHelper(RuntimeEnvironment.getApplication()).bulkInsert(Collections.singletonList(g));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SendMessageItem msg(String name, String content, String time) {
        SendMessageItem m = new SendMessageItem();
        m.name = name;
        m.content = content;
        m.sendTime = time;
        return m;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one; returns
     * null when none matches, and the caller's click then fails the test.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private String forward(Intent intent, String button) throws Exception {
        ForwardingSelectActivity a = Robolectric.buildActivity(ForwardingSelectActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals("项目组", list.getAdapter().getItem(0));
        // The view is null and the id 0; only the position matters to the picker here.
        list.performItemClick(null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), button).performClick();
        JsonArray messages = server.find("groups", "groupId", "g1").getAsJsonArray("messages");
        SignedIn.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        // Only the newest entry of the group's messages array is returned.
        return messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void forwardsOneMessageToThePickedGroup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardingSelectActivity.class)
                .putExtra("ShareMsg", msg("李四", "今天十点开会", "2024-05-06 09:10:00"));
        assertEquals("今天十点开会", forward(intent, "确定"));
    }

    @Test
    public void mergedMessagesGoAsOneTextInSendOrderAtMostFour() throws Exception {
        // The five items are out of time order, one has a null name and one content holds a
        // newline. The expected text puts the group name first, then items sorted by send time as
        // "name: content". The null name shows as Me's name, "第三\n条" is joined to "第三条", and the
        // fifth item by time is dropped.
        ArrayList<SendMessageItem> merged = new ArrayList<>(Arrays.asList(
                msg("李四", "第三\n条", "2024-05-06 09:03:00"), msg(null, "第一条", "2024-05-06 09:01:00"),
                msg("李四", "第五条", "2024-05-06 09:05:00"), msg("王五", "第二条", "2024-05-06 09:02:00"),
                msg("王五", "第四条", "2024-05-06 09:04:00")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardingSelectActivity.class)
                .putExtra("ShareMergeMsgs", merged).putExtra("ShareMergeMsgGroupName", "项目组");
        assertEquals("项目组\n张三: 第一条\n王五: 第二条\n李四: 第三条\n王五: 第四条", forward(intent, "转发"));
    }
}
