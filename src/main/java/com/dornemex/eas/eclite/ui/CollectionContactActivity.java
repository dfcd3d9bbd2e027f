/*
 * Lets the user choose people. The choice starts from the list handed over through the
 * IntentExtraData singleton and is written back there in finish. Every way out — the confirm
 * button, a single-choice tap or going back — passes through finish, so the caller always gets
 * RESULT_OK and tells a confirm from a back press by the boolean extra. readPersons fills persons
 * before the adapter is made. The adapter shares the persons and selected lists, so changing
 * selected and calling notifyDataSetChanged redraws the checks.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.OrgTreeInfoResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.PersonChooseAdapter;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks people from one department (opened by the org tree). The people come as the extra
 * "intent_original_datas": a list, or the department's answer as JSON when "PersonDetail_Json" is
 * set ("noassigned_personnel": its people of no department). The selection so far comes and goes
 * back through IntentExtraData; the title-bar button confirms ("intent_is_confirm_to_end"), going
 * back only hands the selection over. In single-choice mode a tap confirms.
 */
public class CollectionContactActivity extends SwipeBackActivity {

    private final List<PersonDetail> persons = new ArrayList<PersonDetail>();
    private final List<PersonDetail> selected = new ArrayList<PersonDetail>();
    /**
     * When the extra is missing, multiple choice is the default.
     */
    private boolean isMult;
    /**
     * Set only by confirm, and reported by finish.
     */
    private boolean confirmed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_list);
        isMult = getIntent().getBooleanExtra("is_multiple_choice", true);
        // Whatever the caller last put in the shared holder. Null starts with nothing selected.
        List<PersonDetail> already = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        if (already != null) {
            selected.addAll(already);
        }
        readPersons();
        ListView list = (ListView) findViewById(R.id.person_list);
        final PersonChooseAdapter adapter = new PersonChooseAdapter(this, persons, selected);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonDetail p = persons.get(position);
                // Single choice: the tapped person replaces the selection and the screen closes as
                // confirmed.
                if (!isMult) {
                    selected.clear();
                    selected.add(p);
                    confirm();
                    return;
                }
                // A toggle. remove returns false when the person is not in the list (by equals),
                // and then the person is added.
                if (!selected.remove(p)) {
                    selected.add(p);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mTitleBar.setTopTitle(getIntent().getStringExtra("intent_org_name"));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.btn_confirm);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void readPersons() {
        Object extra = getIntent().getSerializableExtra("intent_original_datas");
        String jsonHint = getIntent().getStringExtra("PersonDetail_Json");
        // The serialized list is used only when there is no JSON hint.
        if (jsonHint == null && extra instanceof List) {
            persons.addAll((List<PersonDetail>) extra);
            return;
        }
        try {
            // Otherwise the same extra is read as a JSON string. If it is not a String,
            // getStringExtra gives null, the parse throws and the list stays empty.
            JSONObject json = new JSONObject(getIntent().getStringExtra("intent_original_datas"));
            // Example: the hint "noassigned_personnel" reads only unallotPersons. Any other hint
            // reads person and then headPerson, appended in that order.
            String[] keys = "noassigned_personnel".equals(jsonHint) ? new String[]{"unallotPersons"} : new String[]{"person", "headPerson"};
            for (String key : keys) {
                JSONArray array = json.optJSONArray(key);
                // A missing key makes the array null and is skipped.
                for (int i = 0; array != null && i < array.length(); i++) {
                    persons.add(OrgTreeInfoResponse.parsePerson(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            // Any parse failure empties the list rather than leaving part of it.
            persons.clear();
        }
    }

    private void confirm() {
        confirmed = true;
        finish();
    }

    @Override
    public void finish() {
        // The selection is written back on every exit, confirmed or not; the caller checks the
        // flag.
        IntentExtraData.getInstance().putExtra(selected);
        Intent data = new Intent();
        data.putExtra("intent_is_confirm_to_end", confirmed);
        // Always RESULT_OK, so the caller must read intent_is_confirm_to_end.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
