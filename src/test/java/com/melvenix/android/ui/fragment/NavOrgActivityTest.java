/*
 * Drives NavOrgActivity, the organisation picker, through units and people and checks what it
 * hands back. From a plain pick it returns a result with the picked people in IntentExtraData.
 * From the messages tab it leads to a new group on the server, and with no orgs on the server it
 * leads to a prompt screen. Units are rows of the org_list adapter opened by openOrg. People are
 * views found by person, which walks the view tree for one tagged with a PersonDetail of that
 * name. pick chains these for other tests, such as MessagesTabTest's forward.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.NavOrgActivity;
import com.google.gson.JsonObject;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavOrgActivityTest {
    private StandInServer server;

    @After
    public void tearDown() {
        SignedIn.stop(server);
        HttpRemoter.initRemoters();
        // IntentExtraData's single instance outlives the test, so its picks are cleared after
        // every test.
        IntentExtraData.getInstance().clear();
    }

    @Test
    public void drillDownBackAndPickTwo() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
        IntentExtraData.getInstance().clear(); // another screen's picks may still be there
        // Extras for choosing several people from the picker.
        Intent intent = new Intent().putExtra("intent_is_from_person_select", true).putExtra("is_multiple_choice", true);
        ActivityController<NavOrgActivity> c = Robolectric.buildActivity(NavOrgActivity.class, intent).setup();
        final NavOrgActivity activity = c.get();
        final ListView list = (ListView) activity.findViewById(R.id.org_list);
        // Waits until the adapter holds a row besides its headers and footers.
        SignedIn.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        openOrg(list, "研发中心");
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("研发一部"));
        // The title bar's left button goes up one level, back to the top units.
        activity.getTitleBar().getTopLeftBtn().performClick();
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("市场部"));
        assertTrue(SignedIn.texts(list).contains("市场部"));
        openOrg(list, "研发中心");
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("研发一部"));
        openOrg(list, "研发一部");
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("李四"));
        // Ticks two people, then the right button confirms.
        person(list, "张三").performClick();
        person(list, "李四").performClick();
        activity.getTitleBar().getTopRightBtn().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Unchecked cast of the shared extra; the order of the list matches the order of the
        // ticks.
        List<PersonDetail> picked = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        assertEquals(2, picked.size());
        assertEquals("张三", picked.get(0).name);
        assertEquals("李四", picked.get(1).name);
    }

    @Test
    public void moreTalkPicksTwoColleaguesAndOpensTheirNewGroup() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.footer_grid_menu)).performItemClick(null, 0, 0);
        SignedIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("消息").isVisible());
        ((ViewGroup) home.getTitleBar().getPopUpWindow().getContentView()).getChildAt(0).performClick(); // 发起多人会话
        Intent pick = shadowOf(home).getNextStartedActivity();
        NavOrgActivity picker = Robolectric.buildActivity(NavOrgActivity.class, pick).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.org_list);
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("市场部"));
        openOrg(list, "市场部");
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("王五"));
        // 孙七 has not activated the app, 周八's account is cancelled
        assertTrue(SignedIn.texts(list), SignedIn.texts(list).contains("未激活") && SignedIn.texts(list).contains("已注销"));
        person(list, "王五").performClick();
        // Going up keeps the earlier tick, since the new group's members include both people.
        picker.getTitleBar().getTopLeftBtn().performClick();
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("研发中心"));
        openOrg(list, "研发中心");
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("研发一部"));
        openOrg(list, "研发一部");
        SignedIn.waitFor(() -> SignedIn.texts(list).contains("李四"));
        person(list, "李四").performClick();
        picker.getTitleBar().getTopRightBtn().performClick();

        // Hands the picker's result back to the home window, which then starts the new group's
        // chat.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        SignedIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        JsonObject created = server.find("groups", "groupId", chat.getStringExtra("groupId"));
        // Members are the user p1, then p3 and p2 in the order they were ticked.
        assertEquals("[\"p1\",\"p3\",\"p2\"]", created.getAsJsonArray("members").toString());
    }

    @Test
    public void noOrganisationPrompt() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
        // Removes orgs while holding the lock on the server data.
        synchronized (server.data()) {
            server.data().remove("orgs");
        }
        NavOrgActivity activity = Robolectric.buildActivity(NavOrgActivity.class).setup().get();
        // With no orgs the picker starts XTColleagueOrgNullActivity, whose dialog carries the
        // no-organisation prompt.
        SignedIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XTColleagueOrgNullActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(XTColleagueOrgNullActivity.class, next).setup();
        assertTrue(SignedIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的团队还没有设置组织架构"));
    }

    /** In the picker that `picker` opens: each step opens the unit or ticks the person so named; then 确定. */
    public static NavOrgActivity pick(Intent picker, String... steps) throws Exception {
        NavOrgActivity activity = Robolectric.buildActivity(NavOrgActivity.class, picker).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.org_list);
        for (final String step : steps) {
            // Waits until either a person or a unit of that name is shown.
            SignedIn.waitFor(() -> person(list, step) != null || SignedIn.texts(list).contains(step));
            // A person match wins, so a unit and a person with the same name resolve to the
            // person; an unknown unit makes openOrg throw.
            if (person(list, step) != null) {
                person(list, step).performClick();
            } else {
                openOrg(list, step);
            }
        }
        activity.getTitleBar().getTopRightBtn().performClick();
        return activity;
    }

    private static void openOrg(ListView list, String name) {
        // Builds each row between headers and footers with getView and clicks the first whose text
        // contains the name. A name inside a longer one, e.g. 研发 in 研发中心, picks the first such
        // row.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (SignedIn.texts(row).contains(name)) {
                row.performClick();
                return;
            }
        }
        // Failing with the unit's name shows which step of a walk went wrong.
        throw new AssertionError("no unit " + name);
    }

    /** The person row named `name` in the list's headers. */
    private static View person(View v, String name) {
        // Depth-first: the view itself is checked before its children, and the first match in
        // child order wins; null means no such person is shown.
        if (v.getTag() instanceof PersonDetail && name.equals(((PersonDetail) v.getTag()).name)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = person(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
