/*
 * Immutable bus payload built once with the dialog's builder and a group id. Subscribers take the
 * builder through getBuilder.
 */
package com.melvenix.android.event;

import com.melvenix.android.dailog.DialogBuilder;

/** Bus event asking the activity on screen to show a dialog (for the group named). */
public class DialogEvent {

    private final DialogBuilder builder;
    private final String groupId;

    public DialogEvent(DialogBuilder builder, String groupId) {
        this.builder = builder;
        this.groupId = groupId;
    }

    public DialogBuilder getBuilder() {
        return builder;
    }
}
