/*
 * Loads up to 50 recent conversations once and lists their names in the same order. A tap hands
 * the matching Group to ShareChatMsgUtil, and the empty label shows when there are no
 * conversations.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.dailog.ShareChatMsgUtil;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the conversation that a forward or share goes to (its caller's extras say what), from the
 * recent chats; ShareChatMsgUtil asks to confirm and sends it.
 */
public class ForwardingSelectActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        mTitleBar.setTopTitle(getString(R.string.forward_select_title));
        // groups and names share indexes, so a list position picks its Group directly. The list is
        // not reloaded while the screen is open.
        final List<Group> groups = new XTMessageDataHelper(this).getRecentChatGroups(50);
        List<String> names = new ArrayList<>();
        for (Group g : groups) {
            names.add(g.groupName);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.empty_text).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Group g = groups.get(position);
                // The single-message dialog is tried only when showMergeMsgDialog returns false,
                // so each tap takes one of the two paths.
                if (!ShareChatMsgUtil.showMergeMsgDialog(g, ForwardingSelectActivity.this)) {
                    ShareChatMsgUtil.showSingleMsgDialog(g, ForwardingSelectActivity.this);
                }
            }
        });
    }
}
