package com.dornemex.eas.eclite.ui;

import com.melvenix.client.R;

/** The to-do conversation "groupId" that a to-do push opens: its stored to-do messages. */
public class ChatMsgTodoActivity extends ChatActivity {

    @Override
    protected int defaultTitle() {
        return R.string.chat_todo_title;
    }
}
