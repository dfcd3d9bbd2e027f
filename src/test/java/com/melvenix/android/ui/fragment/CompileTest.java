package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.google.gson.JsonElement;
import com.melvenix.android.ui.activity.CompileActivity;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: pinning and unpinning home apps on the edit screen is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class CompileTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    private String homeApps() {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : server.data().getAsJsonObject("userApps").getAsJsonArray("p1")) {
            if (e.getAsJsonObject().get("homeApp").getAsInt() == 1) {
                b.append(e.getAsJsonObject().get("appId").getAsString()).append(',');
            }
        }
        return b.toString();
    }

    @Test
    public void pinAndUnpinReachTheServer() throws Exception {
        CompileActivity edit = Robolectric.buildActivity(CompileActivity.class).setup().get();
        final GridView pinned = (GridView) edit.findViewById(R.id.dg_view);
        final GridView all = (GridView) edit.findViewById(R.id.gv_my_app);
        SignedIn.waitFor(() -> pinned.getAdapter().getCount() == 2 && all.getAdapter().getCount() > 2);
        assertEquals("101,102,", homeApps());

        all.performItemClick(null, 2, 0); // 报销 (103)
        SignedIn.waitFor(() -> pinned.getAdapter().getCount() == 3);
        assertEquals("101,102,103,", homeApps());

        pinned.getAdapter().getView(0, null, pinned).findViewById(R.id.local_del_btn).performClick();
        SignedIn.waitFor(() -> pinned.getAdapter().getCount() == 2);
        assertEquals("102,103,", homeApps());
    }
}
