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

/** The to-dos (待办事宜): the stored to-do messages still undone, newest first. */
public class TodoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        mTitleBar.setTopTitle(R.string.chat_todo_title);
        List<String> rows = new ArrayList<>();
        Cursor c = StoreManager.getInstance().getReadOnlyDb().rawQuery("SELECT nickname, content FROM MsgCacheItem "
                + "WHERE todoStatus=? ORDER BY sendTime DESC", new String[]{"undo"});
        while (c.moveToNext()) {
            // Sender and content are joined by a full-width colon with no space.
            rows.add(c.getString(0) + "：" + c.getString(1));
        }
        c.close();
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty hint and the list are exclusive: the hint is visible only when the query
        // returned no rows.
        findViewById(R.id.empty_text).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
