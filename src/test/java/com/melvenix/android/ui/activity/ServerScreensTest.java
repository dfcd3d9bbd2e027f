package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.portal.AddAppActivity;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.google.gson.JsonObject;
import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.data.prefs.UserPrefs;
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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = new StandInServer();
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        HttpRemoter.initRemoters();
        UserPrefs.setToken("tok-p1");
        UserPrefs.setTokenSecret("sec-p1");
        Me.get().id = "p1";
        Me.get().open_eid = "e1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addAppListsTheAppsNotYetAddedAndReturnsThePickedOne() throws Exception {
        AddAppActivity a = Robolectric.setupActivity(AddAppActivity.class);
        ListView list = (ListView) a.findViewById(R.id.list);
        // The adapter is filled by a server request, so the count is read only after it becomes
        // non-zero.
        SignedIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // p1 has 101, 102, 103, 105, 106 and 1183995 of the seed's apps.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("通讯录"));
        // Row 0 is app 104, the first app p1 lacks. Clicking it must set RESULT_OK with that id
        // and store the app locally, which the DAO queries below confirm.
        list.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("104", shadow.getResultIntent().getStringExtra("app_id"));
        assertEquals("通讯录", new XTAppChooseDaoHelper("").query("104").getAppName());
        assertEquals("办公", new XTAppChooseDaoHelper("").query("104").tagName); // its group on the apps tab
    }

    @Test
    public void newStatusSendsTheCallersTextAndPlaceToTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusNewActivity.class)
                .putExtra("content", "我在总部签到").putExtra("lat", 22.5).putExtra("lon", 114.0).putExtra("feature", "总部大楼");
        StatusNewActivity a = Robolectric.buildActivity(StatusNewActivity.class, intent).setup().get();
        a.findViewById(R.id.form_submit).performClick();
        SignedIn.waitFor(a::isFinishing);
        assertEquals("发送成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject status = server.list("statuses").get(0).getAsJsonObject();
        assertEquals("p1", status.get("personId").getAsString());
        assertEquals("我在总部签到", status.get("status").getAsString());
        assertEquals("总部大楼", status.get("address").getAsString());
    }
}
