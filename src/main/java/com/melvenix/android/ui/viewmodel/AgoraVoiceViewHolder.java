/*
 * Ties the voice meeting screen's views to its activity, which calls these hooks from its own
 * lifecycle. onCreateView must run first: it binds the labels and click listeners that
 * onResumeView later fills. Resume reads the activity's current Group, shows its name and members,
 * and asks the shared Agora singleton to join when it is not already in that group. The add and
 * new-group buttons open the same multi-choice person picker and differ only by request code; quit
 * leaves through Agora before finishing.
 */
package com.melvenix.android.ui.viewmodel;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.AgoraVoiceActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;

/**
 * The voice meeting screen's views: the group's name and members, and the buttons to add people
 * (request 2) or start a new meeting group with more people (request 1), both through the person
 * picker, and to leave. Being in the meeting is kept in Agora; the voice-call engine itself is a
 * device this build has none of, so no sound is sent or played.
 */
public class AgoraVoiceViewHolder {
    /**
     * The owning screen; every view lookup and startActivityForResult goes through it.
     */
    private final AgoraVoiceActivity activity;
    private TextView groupName;
    private TextView members;

    public AgoraVoiceViewHolder(AgoraVoiceActivity activity) {
        this.activity = activity;
    }

    public void onCreateView() {
        groupName = (TextView) activity.findViewById(R.id.agora_group_name);
        members = (TextView) activity.findViewById(R.id.agora_members);
        activity.findViewById(R.id.agora_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's result handler tells this pick from the new-group pick only by
                // this request code.
                pick(2);
            }
        });
        activity.findViewById(R.id.agora_new_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(1);
            }
        });
        activity.findViewById(R.id.agora_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves before the screen closes, so the Agora singleton no longer reports being
                // joined once the activity is gone.
                quitMetting();
                activity.finish();
            }
        });
    }

    private void pick(int requestCode) {
        // personPicker clears IntentExtraData first, so the returned picks belong only to this
        // request.
        activity.startActivityForResult(ActivityIntentTools.personPicker(activity).putExtra("is_multiple_choice", true), requestCode);
    }

    /** Shows the meeting's group and joins it (once per group and channel). */
    public void onResumeView() {
        Group group = activity.getGroup();
        // With no group, the labels keep their previous text and no join is attempted.
        if (group == null) {
            return;
        }
        groupName.setText(group.groupName);
        StringBuilder names = new StringBuilder();
        if (group.paticipant != null) {
            for (PersonDetail p : group.paticipant) {
                // Names are joined with "、" and nothing is put before the first; for example A, B,
                // C becomes "A、B、C".
                names.append(names.length() == 0 ? "" : "、").append(p.name);
            }
        }
        members.setText(names);
        Agora agora = Agora.getInstance();
        // Joins when not in a meeting, or when in one for another group id. Resuming the screen of
        // the same group does not join again.
        if (!agora.isJoin() || !agora.getGroupId().equals(group.groupId)) {
            agora.join(group.groupId, group.channelId);
        }
    }

    public void onRestartView() {
    }

    public void onPauseView() {
    }

    public void onAttachedToWindow() {
    }

    /** Leaves the meeting. */
    public void quitMetting() {
        Agora.getInstance().leave();
    }

    public void onDestoryView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
