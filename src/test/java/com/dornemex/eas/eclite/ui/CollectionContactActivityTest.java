/*
 * Tests CollectionContactActivity choosing people from a list. People already chosen go in through
 * the IntentExtraData singleton before the activity starts, and the picked list comes back through
 * the same singleton. The intent carries the candidates either as a PersonDetail list or as
 * department JSON. A boolean extra in the result intent tells a confirm apart from simply leaving.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionContactActivityTest {

    /**
     * Every test person gets the same sort letter, Z.
     */
    private static PersonDetail person(String id, String name) {
        PersonDetail p = new PersonDetail();
        p.id = id;
        p.name = name;
        p.sortLetter = "Z";
        return p;
    }

    private CollectionContactActivity open(Intent intent, List<PersonDetail> already) {
        // The singleton is filled before building, because setup() runs the activity's creation
        // straight away.
        IntentExtraData.getInstance().putExtra(already);
        return Robolectric.buildActivity(CollectionContactActivity.class, intent).setup().get();
    }

    private static void tap(CollectionContactActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.person_list);
        // performItemClick with a newly built row, and the position used as the id, reaches the
        // list's item click listener as a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void picksTwoOfADepartmentAndConfirms() {
        ArrayList<PersonDetail> people = new ArrayList<PersonDetail>();
        people.add(person("p2", "李四"));
        people.add(person("p3", "王五"));
        people.add(person("p4", "赵六"));
        List<PersonDetail> already = new ArrayList<PersonDetail>();
        already.add(person("p4", "赵六"));
        CollectionContactActivity activity = open(new Intent().putExtra("intent_original_datas", people), already);
        // Taps hit p2, p4 and p3 in that order; p4 was already chosen when the activity opened.
        tap(activity, 0);
        tap(activity, 2);
        tap(activity, 1);
        // The title bar's top-right button confirms the choice.
        activity.getTitleBar().getTopRightBtn().performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(shadow.getResultIntent().getBooleanExtra("intent_is_confirm_to_end", false));
        List<PersonDetail> picked = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        assertEquals(2, picked.size());
        assertEquals("p2", picked.get(0).id);
        // Only p2 and p3 come back, in tap order, so the tap on the already chosen p4 does not add
        // it to the result.
        assertEquals("p3", picked.get(1).id);
    }

    @Test
    public void readsTheUnassignedPeopleFromTheDepartmentJsonAndLeavingDoesNotConfirm() {
        String json = "{\"person\":[{\"id\":\"p1\",\"name\":\"张三\"}],\"unallotPersons\":[{\"id\":\"p9\",\"name\":\"孙七\"}]}";
        // The PersonDetail_Json value makes the activity list the unallotPersons array, so p1 from
        // person is left out.
        CollectionContactActivity activity = open(new Intent().putExtra("intent_original_datas", json)
                .putExtra("PersonDetail_Json", "noassigned_personnel").putExtra("is_multiple_choice", true), null);
        ListView list = (ListView) activity.findViewById(R.id.person_list);
        assertEquals(1, list.getAdapter().getCount());
        tap(activity, 0);
        activity.finish();
        // Leaving with finish() sets the confirm flag to false. The default of true proves the
        // flag was written explicitly.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("intent_is_confirm_to_end", true));
        // The tapped person p9 is still left in the singleton after leaving.
        assertEquals("p9", ((List<PersonDetail>) IntentExtraData.getInstance().getExtra()).get(0).id);
    }
}
