/*
 * Seeds the local cache with three chats, then hosts XTColleagueFragment and checks its
 * recent-contacts list. chat builds a Group and, when given a member, records that single member
 * as a participant before caching the group. The list shows a header at position 0, followed by
 * rows built from the cached chats. The chat of type 3 is left out, and the other two are ordered
 * newest first.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.NavOrgActivity;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XTColleagueFragmentTest {

    /**
     * A null memberId gives a group with no participants. Otherwise the member is stored both in
     * the participant cache and in the group's id list.
     */
    private static void chat(String id, String name, int type, String time, String memberId) {
        Group g = new Group();
        g.groupId = id;
        g.groupName = name;
        g.groupType = type;
        g.lastMsgSendTime = time;
        if (memberId != null) {
            PersonDetail p = new PersonDetail();
            p.id = memberId;
            p.name = name;
            p.hasOpened = 1;
            ParticipantCacheItem.updateGroupParticipant(id, Arrays.asList(p));
            g.paticipantIds.add(memberId);
        }
        Cache.cacheGroup(g);
    }

    @Test
    public void recentChatsAreListedAndTheOrgTreeOpens() {
        // Clears rows left by earlier tests, so the counts below see only these three chats.
        StoreManager.reset();
        // The current user's id is set before the chats are cached and the fragment is built.
        Me.get().id = "p1";
        chat("g1", "项目组", 2, "2024-05-06 09:30:00", null);
        chat("g2", "李四", 1, "2024-05-06 10:00:00", "p2");
        chat("pub", "待办通知", 3, "2024-05-06 11:00:00", null);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XTColleagueFragment fragment = new XTColleagueFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.colleague_list);
        // One header plus two chat rows; the type 3 chat is not listed.
        assertEquals(1 + 2, list.getAdapter().getCount());
        // Items start at 1 because position 0 is the header. The chat at 10:00 comes before the
        // one at 09:30.
        PersonDetail first = (PersonDetail) list.getAdapter().getItem(1);
        PersonDetail second = (PersonDetail) list.getAdapter().getItem(2);
        assertEquals("李四", first.name);
        assertEquals("p2", first.id);
        // A chat with a member yields that member's real PersonDetail. A chat without one yields
        // an entry marked isFake that carries the group id as its id.
        assertFalse(first.isFake);
        assertEquals("g1", second.id);
        assertTrue(second.isFake);

        // Clicking the header view built by the adapter opens the org tree.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(NavOrgActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
