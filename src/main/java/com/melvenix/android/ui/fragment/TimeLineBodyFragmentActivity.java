/*
 * Shows one stored status on the plain form layout, with the input and button hidden so that only
 * the hint text carries the body. It looks the row up by the id extra and shows a missing text
 * when no row matches. Its json helper is shared by the other list screens in this package.
 */
package com.melvenix.android.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.dao.StatusDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/** One status (动态) of the stored timeline, by "TimelineStatusId": its author and text. */
public class TimeLineBodyFragmentActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_form);
        mTitleBar.setTopTitle(R.string.status_body_title);
        findViewById(R.id.form_input).setVisibility(android.view.View.GONE);
        findViewById(R.id.form_submit).setVisibility(android.view.View.GONE);
        TextView body = (TextView) findViewById(R.id.form_hint);
        // A missing extra becomes "null" through String.valueOf and matches no row, so the missing
        // text is shown.
        Cursor c = MelvenixDbBuilder.getDBHelper().getReadableDatabase().query(StatusDataHelper.StatusDBInfo.TABLE_NAME,
                new String[]{"json"}, "id=?", new String[]{String.valueOf(getIntent().getStringExtra("TimelineStatusId"))},
                null, null, null);
        // If ids repeat, only the first matching row is shown.
        if (c.moveToFirst()) {
            JSONObject status = json(c.getString(0));
            body.setText(status.optString("userName") + "：" + status.optString("text"));
        } else {
            body.setText(R.string.status_body_missing);
        }
        c.close();
    }

    /** A stored row's JSON, or an empty object when it is not JSON. */
    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
