/*
 * Drives the push receiver with the agent's three broadcasts: token, message and event. Each is
 * addressed to the app's own package, so the manifest-registered receiver gets it. Each test runs
 * against a signed-in StandInServer and waits with SignedIn.waitFor, because the receiver's work
 * runs through worker threads and the main looper. The token test reads what the server stored for
 * the user. The message test reads the notification posted while the app is in the background. The
 * event test reads the activity started when a notification is opened.
 */
package com.melvenix.android.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.huawei.android.pushagent.PushReceiver;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.android.util.PushJumpUtil;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** Job 21: the Huawei push agent's broadcasts, as the manifest's receiver gets them. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiMessageReceiverTest {
    private StandInServer server;
    /**
     * Taken per test instance; Robolectric gives each test a fresh application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    private void send(Intent intent) {
        // setPackage makes the broadcast explicit to this app, so only its own receivers are
        // matched.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
    }

    @Test
    public void aTokenIsRegisteredWithTheServerAndThePushSwitchIsTold() throws Exception {
        send(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, "hw-token-1"));
        // Polls the server's record for person p1 until a device token appears, then checks the
        // token and the device type stored with it.
        assertTrue(SignedIn.waitFor(() -> server.person("p1").has("deviceToken")));
        assertEquals("hw-token-1", server.person("p1").get("deviceToken").getAsString());
        assertEquals("HuaWei", server.person("p1").get("deviceType").getAsString());
        // The app's last broadcast should be the push-switch notice, with the extra keyed huawei
        // set to success.
        List<Intent> told = shadowOf(app).getBroadcastIntents();
        Intent last = told.get(told.size() - 1);
        assertEquals(HuaWeiMessageReceiver.SWITCH_PUSHTYPE_BRODCAST, last.getAction());
        assertEquals("success", last.getStringExtra("huawei"));
    }

    @Test
    public void aMessageInTheBackgroundBecomesANotificationThatOpensHome() throws Exception {
        // A process list holding this app at IMPORTANCE_CACHED makes the app look backgrounded,
        // the case in which the test expects a notification.
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
        // The message extra is a byte array, so the JSON is sent as its UTF-8 bytes.
        send(new Intent(PushReceiver.ACTION_MESSAGE).putExtra(PushReceiver.EXTRA_MESSAGE,
                "{\"type\":\"-1\",\"groupId\":\"g1\",\"content\":\"今天十点开会\"}".getBytes(StandardCharsets.UTF_8)));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, and its content text comes from the message's
        // content field.
        assertTrue(SignedIn.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("今天十点开会", shadowOf(n).getContentText());
        // The intent saved behind the PendingIntent names the activity a tap would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeMainFragmentActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aNotificationTapOpensHomeWithTheMessage() throws Exception {
        // pushMsg holds a JSON array whose element's data field is itself a JSON string, hence the
        // double escaping. The inner object carries type and groupId.
        send(new Intent(PushReceiver.ACTION_EVENT).putExtra(PushReceiver.EXTRA_EVENT, "NOTIFICATION_OPENED")
                .putExtra("pushMsg", "[{\"data\":\"{\\\"type\\\":\\\"-1\\\",\\\"groupId\\\":\\\"g1\\\"}\"}]"));
        assertTrue(SignedIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
        // The parsed message arrives as a Serializable extra under the key PushJumpUtil defines.
        BaiduPushMessage pm = (BaiduPushMessage) home.getSerializableExtra(PushJumpUtil.NOTIFICATION_BAIDU_PUSH_MESSAGE);
        assertEquals("g1", pm.groupId);
        assertEquals("-1", pm.type);
    }
}
