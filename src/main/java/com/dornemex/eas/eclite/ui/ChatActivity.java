package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation: its title (the caller's "title", else the stored group's name) and the stored
 * messages of the group "groupId", oldest first.
 */
public class ChatActivity extends SwipeBackActivity {
    private static final String PAGE_SIZE = "50";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        String groupId = getIntent().getStringExtra("groupId");
        String title = getIntent().getStringExtra("title");
        Group group = Cache.loadGroup(groupId);
        if (TextUtils.isEmpty(title)) {
            title = group != null ? group.groupName : getString(defaultTitle());
        }
        mTitleBar.setTopTitle(title);
        List<String> rows = new ArrayList<>();
        for (RecMessageItem msg : MsgCacheItem.loadMsgFromCache(groupId, PAGE_SIZE)) {
            rows.add(msg.nickname == null ? msg.content : msg.nickname + "：" + msg.content);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.empty_text).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The title when neither the caller nor the store names the conversation. */
    protected int defaultTitle() {
        return R.string.chat_title;
    }
}
