/*
 * Lists the persons passed in the intent under the department name, and reports through its result
 * whether the caller should close as well.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.XTColleagueCommonAdapter;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of a department with no sub-departments (extras "orgName", "person"). When it was
 * not reached by tapping a department ("isOrgItemClick" false: the whole tree is this one level),
 * leaving it returns RESULT_OK so the org tree closes as well.
 */
public class XTNavOrgLastFragmentActivity extends SwipeBackActivity {

    private boolean isOrgItemClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_list);
        // Defaults to true when the extra is absent, so a plain start counts as a department tap
        // and returns RESULT_CANCELED.
        isOrgItemClick = getIntent().getBooleanExtra("isOrgItemClick", true);
        // Unchecked cast of the serialized list; a missing extra is replaced by an empty list
        // below.
        List<PersonDetail> persons = (List<PersonDetail>) getIntent().getSerializableExtra("person");
        ListView list = (ListView) findViewById(R.id.person_list);
        list.setAdapter(new XTColleagueCommonAdapter(this, persons != null ? persons : new ArrayList<PersonDetail>(),
                null, false, false, null));
        mTitleBar.setTopTitle(getIntent().getStringExtra("orgName"));
    }

    @Override
    public void finish() {
        // Set inside finish, so every call to finish carries the result; for example,
        // isOrgItemClick false gives RESULT_OK.
        setResult(isOrgItemClick ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
        super.finish();
    }
}
