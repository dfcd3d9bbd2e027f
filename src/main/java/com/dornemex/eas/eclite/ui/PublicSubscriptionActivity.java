/*
 * Reads the cached conversations with a non-empty publicId once in onCreate, sorted by name, into
 * two parallel lists: the Group objects and their names. A tap opens ChatActivity with the group's
 * id, publicId and name, so that screen fetches through its public-account path.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** The public accounts: the stored conversations that have a publicId; a tap opens the account's chat. */
public class PublicSubscriptionActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        mTitleBar.setTopTitle(R.string.title_public_account_kingdee);
        final List<Group> groups = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The filter drops both null and empty publicIds. groupName sets the order of the rows.
        Cursor cursor = StoreManager.getInstance().getReadOnlyDb().query("GroupCacheItem", null,
                "publicId is not null and publicId<>''", null, null, null, "groupName");
        try {
            while (cursor.moveToNext()) {
                Group group = Group.fromCursor(cursor);
                groups.add(group);
                names.add(group.groupName);
            }
        } finally {
            // Closed in finally, even if building a Group throws.
            cursor.close();
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.empty_text).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // groups and names were filled in step, so one position indexes both.
                Group group = groups.get(position);
                Intent intent = new Intent(PublicSubscriptionActivity.this, ChatActivity.class);
                intent.putExtra("groupId", group.groupId);
                intent.putExtra("publicId", group.publicId);
                intent.putExtra("title", group.groupName);
                startActivity(intent);
            }
        });
    }
}
