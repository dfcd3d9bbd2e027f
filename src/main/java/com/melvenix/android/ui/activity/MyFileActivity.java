/*
 * Reads the message cache directly on the main thread during creation and lists each matching
 * message as its content followed by the sender's nickname. The list is built once and never
 * refreshed.
 */
package com.melvenix.android.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** My files ("titleName"): the files sent in the stored conversations (file messages), newest first. */
public class MyFileActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        mTitleBar.setTopTitle(getIntent().getStringExtra("titleName"));
        List<String> rows = new ArrayList<>();
        // The bound argument "8" selects the message type, and sendTime DESC puts the newest
        // first.
        Cursor c = StoreManager.getInstance().getReadOnlyDb().rawQuery("SELECT nickname, content FROM MsgCacheItem "
                + "WHERE msgType=? ORDER BY sendTime DESC", new String[]{"8"});
        while (c.moveToNext()) {
            // Column 1 is content and column 0 is nickname: content "report.pdf" from nickname "N"
            // shows as "report.pdf（N）".
            rows.add(c.getString(1) + "（" + c.getString(0) + "）");
        }
        // Closed once every row has been copied into rows, before the adapter uses them.
        c.close();
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.empty_text).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
