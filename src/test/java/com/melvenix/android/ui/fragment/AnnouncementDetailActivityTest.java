/*
 * Tests the announcement detail screen: a manager can delete the notice and a non-manager has no
 * delete button. open starts the activity with an AnnouncementParam carrying notice id n1 and the
 * manager flag, plus the entity to show. The manager test registers this object on the bus so
 * onChange collects change events. It confirms the delete dialog by finding its button text, then
 * checks the result code, the event count and the server record.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementChangeEvent;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementDetailActivity;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementEntity;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementParam;
import com.melvenix.android.util.BusProvider;
import com.melvenix.stubserver.StandInServer;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementDetailActivityTest {
    private StandInServer server;
    /**
     * Filled by onChange while registered; after the delete it must hold exactly one event.
     */
    private final List<AnnouncementChangeEvent> events = new ArrayList<AnnouncementChangeEvent>();

    @After
    public void tearDown() {
        if (server != null) {
            SignedIn.stop(server);
        }
        // Runs even when no server was started, as in nonManagerHasNoDelete.
        HttpRemoter.initRemoters();
    }

    /**
     * Otto delivers posted events here only between register and unregister in managerDeletes.
     */
    @Subscribe
    public void onChange(AnnouncementChangeEvent e) {
        events.add(e);
    }

    private static AnnouncementDetailActivity open(boolean manager) {
        Intent intent = new Intent()
                .putExtra(AnnouncementParam.class.getName(), new AnnouncementParam("n1", manager))
                .putExtra(AnnouncementDetailActivity.ANNOUNCEMENT_DETAIL, new AnnouncementEntity("周会改期", "本周周会改到周四", "张三", "2024-05-06 08:00:00"));
        return Robolectric.buildActivity(AnnouncementDetailActivity.class, intent).setup().get();
    }

    @Test
    public void managerDeletes() throws Exception {
        server = SignedIn.start("zhangsan", "123456");
        BusProvider.register(this);
        // The finally block unregisters even when an assertion fails, so this instance stops
        // receiving events.
        try {
            final AnnouncementDetailActivity activity = open(true);
            String shown = SignedIn.texts(activity.getWindow().getDecorView());
            assertTrue(shown, shown.contains("周会改期") && shown.contains("本周周会改到周四") && shown.contains("张三"));
            activity.getTitleBar().getTopRightBtn().performClick();
            // The confirm button is located by its text in the latest dialog's view tree.
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            // Waits for both the finish and at least one event before asserting either.
            SignedIn.waitFor(() -> activity.isFinishing() && !events.isEmpty());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(1, events.size());
            // find gives null once the notice is gone from the server.
            assertNull(server.find("announcements", "noticeId", "n1"));
        } finally {
            BusProvider.unregister(this);
        }
    }

    @Test
    public void nonManagerHasNoDelete() {
        AnnouncementDetailActivity activity = open(false);
        assertEquals(View.GONE, activity.getTitleBar().getTopRightBtn().getVisibility());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null.
     * contentEquals compares against the CharSequence, so styled text also matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
