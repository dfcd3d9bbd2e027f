/*
 * Opens a message thread. It reads every stored message whose category equals the thread id from
 * the intent, oldest first by rowid, lists each as sender and text, and shows the empty note when
 * there are none.
 */
package com.melvenix.android.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.dao.DirectMessageHelper;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A private-message thread: title "tne", and the stored messages (dm rows) of thread "tid". */
public class SessionFragmentActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        mTitleBar.setTopTitle(getIntent().getStringExtra("tne"));
        List<String> rows = new ArrayList<>();
        // String.valueOf turns a missing "tid" extra into the text "null", so the query runs with
        // that text and matches only rows whose category is "null".
        Cursor c = MelvenixDbBuilder.getDBHelper().getReadableDatabase().query(DirectMessageHelper.DirectMessageDBInfo.TABLE_NAME,
                new String[]{"json"}, "category=?", new String[]{String.valueOf(getIntent().getStringExtra("tid"))},
                null, null, "rowid");
        while (c.moveToNext()) {
            // A row that does not parse still gets a line, with an empty sender and empty text.
            JSONObject dm = TimeLineBodyFragmentActivity.json(c.getString(0));
            rows.add(dm.optString("senderName") + "：" + dm.optString("text"));
        }
        c.close();
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Visible only when no row was read.
        findViewById(R.id.empty_text).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
