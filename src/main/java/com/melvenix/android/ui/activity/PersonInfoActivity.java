/*
 * Shows a PersonDetail passed as a Serializable extra; the name is both the title and the first
 * field.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/** A colleague's profile (extra "person"): name, department and job, phone, e-mail. */
public class PersonInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_info);
        PersonDetail person = (PersonDetail) getIntent().getSerializableExtra("person");
        mTitleBar.setTopTitle(person.name);
        ((TextView) findViewById(R.id.person_info_name)).setText(person.name);
        ((TextView) findViewById(R.id.person_info_department)).setText(
                (person.department == null ? "" : person.department) + " " + (person.jobTitle == null ? "" : person.jobTitle));
        ((TextView) findViewById(R.id.person_info_phone)).setText(person.defaultPhone);
        ((TextView) findViewById(R.id.person_info_email)).setText(person.defaultEmail);
    }
}
