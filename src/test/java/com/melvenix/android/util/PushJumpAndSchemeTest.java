/*
 * Checks where a pushed message and a deep link lead, against a signed-in StandInServer. pushed
 * packs a BaiduPushMessage into an intent extra, the form the home window and PushJumpUtil read.
 * next pops the next started activity's class name. The tests cover four paths. The home window
 * opens a chat from its launch intent. PushJumpUtil jumps straight to the to-do screens.
 * SchemeUtil parses a chat link. A token link through StartActivity signs in and reaches the home
 * page.
 */
package com.melvenix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.ChatMsgTodoActivity;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 21: PushJumpUtil opens what a notification names; SchemeUtil follows deep links. */
@RunWith(RobolectricTestRunner.class)
public class PushJumpAndSchemeTest {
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
     * Null fields stand for parts a message lacks, such as a link or an app id.
     */
    private static Intent pushed(String type, String groupId, String uri, String appid) {
        BaiduPushMessage pm = new BaiduPushMessage();
        pm.type = type;
        pm.groupId = groupId;
        pm.uri = uri;
        pm.appid = appid;
        return new Intent().putExtra(PushJumpUtil.NOTIFICATION_BAIDU_PUSH_MESSAGE, pm);
    }

    /**
     * Pops rather than peeks: each call consumes one started intent, so calls must follow the
     * order the activities were started.
     */
    private static String next(Activity act) {
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aNotificationOpensTheChatOrTheToDos() {
        Intent chat = pushed("-1", "g1", null, null).setClass(org.robolectric.RuntimeEnvironment.getApplication(), HomeMainFragmentActivity.class);
        ActivityController<HomeMainFragmentActivity> controller = Robolectric.buildActivity(HomeMainFragmentActivity.class, chat).setup();
        HomeMainFragmentActivity home = controller.get();
        // Building the home window may start other activities first, so intents are popped until
        // the chat one. If none matches, opened ends null and the next line fails.
        Intent opened = shadowOf(home).getNextStartedActivity();
        while (opened != null && !ChatActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("g1", opened.getStringExtra("groupId"));

        PushJumpUtil.jumpToAppointedActivity(home, pushed("3", "pub-todo", "cloudhub://todo", null));
        assertEquals(ChatMsgTodoActivity.class.getName(), next(home));
        // a to-do push without a link (as HuaWei sends it), and the "todo" target with no message
        PushJumpUtil.jumpToAppointedActivity(home, pushed("3", "pub-todo", null, null));
        // Without a link, the started activity is checked only for the group id it carries.
        assertEquals("pub-todo", shadowOf(home).getNextStartedActivity().getStringExtra("groupId"));
        // gotoTodo with a null message still opens the to-do screen.
        PushJumpUtil.gotoTodo(home, "pub-todo", null);
        assertEquals(ChatMsgTodoActivity.class.getName(), next(home));
        controller.pause();
    }

    @Test
    public void aChatLinkOpensTheChat() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // groupId and msgId from the query are passed on as extras of the same names.
        SchemeUtil.parseSchemeUri(act, "cloudhub://chat?groupId=g1&msgId=m2", null);
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertEquals("m2", chat.getStringExtra("msgId"));
    }

    @Test
    public void aTokenLinkSignsInThroughTheStartScreen() throws Exception {
        // Token and id are cleared so the start screen sees a signed-out user despite setUp's
        // sign-in.
        UserPrefs.setToken("");
        Me.get().id = null;
        // The token parameter holds token and secret joined by an encoded '|' (%7C). The test
        // expects them split into UserPrefs' token and token secret.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cloudhub://start?token=tok-p2%7Csec-p2&networkId=net-10109"));
        final StartActivity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        // Returns once any activity start is recorded; peek leaves that intent for next to pop.
        assertTrue(SignedIn.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null));
        assertEquals(HomeMainFragmentActivity.class.getName(), next(start));
        assertEquals("tok-p2", UserPrefs.getToken());
        assertEquals("sec-p2", UserPrefs.getTokenSecret());
        assertEquals("p2", Me.get().id);

        // signed in by token as by password: the homepage asks for her to-dos and counts them
        final View page = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentByTag("首页").getView();
        // The home page fragment is found by its tag. Its text is awaited until the system label
        // is followed directly by the count 1, and the '|' separators pin the label next to its
        // count.
        assertTrue(SignedIn.waitFor(() -> SignedIn.texts(page).contains("办公系统|1|")));
        // The company name is also expected to be filled in by this token sign-in.
        assertEquals("示例集团", Me.get().open_companyName);
    }
}
