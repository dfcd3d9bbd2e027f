/*
 * Shows a to-do conversation with all the parent's loading, fetching and sending, but with
 * inflated to-do rows instead of text rows and with its own fallback title. While the screen is in
 * the foreground, a local to-do status broadcast makes it call showMessages, which runs adapterFor
 * again, so statuses are reloaded together with the messages. The receiver is registered in
 * onResume and unregistered in onPause, so each resume adds exactly one registration.
 */
package com.dornemex.eas.eclite.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.melvenix.android.ui.baseview.impl.ChatingItemMsgTodo;
import com.melvenix.android.util.TodoMsgStatusUtil;
import com.melvenix.client.R;

import java.util.List;

/** The to-do conversation "groupId" that a to-do push opens: its stored to-do messages. */
public class ChatMsgTodoActivity extends ChatActivity {

    /** A to-do deleted or done elsewhere (DfineAction.TODOMSG_LOCAL_STATUAS) while the list shows: it reloads. */
    private final BroadcastReceiver statusChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivered on the main thread, because it is registered without a handler. It
            // rebuilds the list from the cache.
            showMessages();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED exists from API 33 on and keeps other apps' broadcasts away from
        // this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(statusChanged, new IntentFilter(DfineAction.TODOMSG_LOCAL_STATUAS), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusChanged, new IntentFilter(DfineAction.TODOMSG_LOCAL_STATUAS));
        }
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws, so the two must stay balanced.
        unregisterReceiver(statusChanged);
        super.onPause();
    }

    @Override
    protected int defaultTitle() {
        return R.string.chat_todo_title;
    }

    /** The to-do messages as to-do rows (ChatingItemMsgTodo): a tap opens the item and marks it read. */
    @Override
    protected ListAdapter adapterFor(final List<RecMessageItem> msgs) {
        // Statuses are loaded into the list before any row binds, once per showMessages call.
        TodoMsgStatusUtil.loadStatus(msgs);
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return msgs.size();
            }

            @Override
            public Object getItem(int position) {
                return msgs.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions serve as ids, since the rows have no stable ids.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused; a new one is inflated only when there is none.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chating_item_msg_todo, parent, false);
                }
                ChatingItemMsgTodo item = ChatingItemMsgTodo.getInstance(convertView);
                // The previous message is passed along, and it is null for the first row.
                item.setMyTime(msgs.get(position), position > 0 ? msgs.get(position - 1) : null);
                item.bindView(msgs.get(position));
                return convertView;
            }
        };
    }
}
