/*
 * Reads tag counts from the GroupCacheItem table in one grouped query and formats each row with
 * tag_list_row. The rows go into a plain list, and the empty text shows only when no row comes
 * back.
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

/** The tags that mark the stored conversations, each with how many conversations carry it. */
public class TagListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        mTitleBar.setTopTitle(R.string.tag_list_title);
        List<String> rows = new ArrayList<>();
        // Null and empty tags are left out, and there is one row per distinct tag in alphabetical
        // order. For example, three conversations tagged "a" give one row with count 3.
        Cursor c = StoreManager.getInstance().getReadOnlyDb().rawQuery("SELECT tag, COUNT(*) FROM GroupCacheItem "
                + "WHERE tag IS NOT NULL AND tag<>'' GROUP BY tag ORDER BY tag", null);
        while (c.moveToNext()) {
            rows.add(getString(R.string.tag_list_row, c.getString(0), c.getInt(1)));
        }
        // Closed before the adapter is built, because every row has already been copied into the
        // list.
        c.close();
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.empty_text).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
