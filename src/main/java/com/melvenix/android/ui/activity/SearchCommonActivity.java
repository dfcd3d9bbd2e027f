/*
 * Runs a fresh search after every edit of the search box. The trimmed text is matched with LIKE
 * against conversation names, then message contents, each query capped at limit rows. The results
 * replace rows and targets together before the adapter is told. A tap opens ChatActivity with the
 * row's group id and, for message rows, the message id.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the stored conversations by name and the stored messages by content, at most
 * BUNDLE_SEARCH_LIMITCOUNT of each; a tap opens the conversation.
 */
public class SearchCommonActivity extends SwipeBackActivity {
    private final List<String> rows = new ArrayList<>();
    /** The group id and message id (null for a conversation row) of each row. */
    private final List<String[]> targets = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        mTitleBar.setTopTitle(R.string.search_common_title);
        // Cap per query, 3 by default, so at most 6 rows with the default: 3 conversations and 3
        // messages.
        limit = getIntent().getIntExtra("BUNDLE_SEARCH_LIMITCOUNT", 3);
        // The adapter wraps rows itself, so search changes that list in place and calls
        // notifyDataSetChanged instead of building a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchCommonActivity.this, ChatActivity.class);
                intent.putExtra("groupId", targets.get(position)[0]);
                // msgId is null for conversation rows.
                intent.putExtra("msgId", targets.get(position)[1]);
                startActivity(intent);
            }
        });
        EditText input = (EditText) findViewById(R.id.search_input);
        input.setVisibility(View.VISIBLE);
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs on every edit, on the main thread, with the text trimmed: "  ab " searches
                // for "ab".
                search(s.toString().trim());
            }
        });
    }

    private void search(String key) {
        // rows and targets are cleared and filled in step, so one list position indexes both.
        rows.clear();
        targets.clear();
        // An empty key clears the list without querying.
        if (key.length() > 0) {
            // Both queries share these two arguments: the key wrapped in % wildcards for a
            // substring match, and the cap as text. Key "ab" gives "%ab%".
            String[] args = {"%" + key + "%", String.valueOf(limit)};
            Cursor c = StoreManager.getInstance().getReadOnlyDb().rawQuery(
                    "SELECT groupId, groupName FROM GroupCacheItem WHERE groupName LIKE ? LIMIT ?", args);
            while (c.moveToNext()) {
                rows.add(c.getString(1));
                targets.add(new String[]{c.getString(0), null});
            }
            c.close();
            // Message rows follow all conversation rows, newest first.
            c = StoreManager.getInstance().getReadOnlyDb().rawQuery("SELECT groupId, msgId, nickname, content FROM MsgCacheItem "
                    + "WHERE content LIKE ? ORDER BY sendTime DESC LIMIT ?", args);
            while (c.moveToNext()) {
                // Shown as nickname, full-width colon, content.
                rows.add(c.getString(2) + "：" + c.getString(3));
                targets.add(new String[]{c.getString(0), c.getString(1)});
            }
            c.close();
        }
        adapter.notifyDataSetChanged();
        // The empty label shows only for a non-empty key with no match in either query.
        findViewById(R.id.empty_text).setVisibility(key.length() > 0 && rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
