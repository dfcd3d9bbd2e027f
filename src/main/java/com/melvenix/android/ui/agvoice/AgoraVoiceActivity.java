/*
 * Hosts a group voice call screen and passes each lifecycle callback to AgoraVoiceViewHolder,
 * which does the view work. The call group and a single user id arrive as intent extras. Picked
 * people come back through onActivityResult. Request code 2 adds them to the current group on the
 * server and then to the local participant list. Request code 1 creates a new group from the picks
 * plus the existing participants, or the one user id, and then replaces mCallGroup with the
 * created group. Package-level helpers also request and release voice-call audio focus.
 */
package com.melvenix.android.ui.agvoice;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.viewmodel.AgoraVoiceViewHolder;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.message.AddGroupUserRequest;
import com.dornemex.eas.eclite.message.AddGroupUserResponse;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AgoraVoiceActivity extends MelveNixFragmentActivity {

    /**
     * Built in onCreate; every later lifecycle callback relies on it being non-null.
     */
    private AgoraVoiceViewHolder mAgoraViewHolder;
    /**
     * Other member for a new group when there is no mCallGroup; read from the "userId" extra, so
     * it is null when that extra is absent.
     */
    private String userId = "";
    /**
     * Null until onCreate reads the "group" extra, and replaced by the created group after a
     * successful remoteCreateGroup.
     */
    private Group mCallGroup;
    /**
     * Set again by each audio focus helper before use, which lets the focus listener reach it.
     */
    private AudioManager mAm;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        canShowDialog = false;
        setContentView(R.layout.xt_agora_voice);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Makes the hardware volume keys adjust the voice-call stream while this screen is in
        // front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        mAgoraViewHolder = new AgoraVoiceViewHolder(this);
        // Runs before the extras are read, so getGroup still returns null during onCreateView.
        mAgoraViewHolder.onCreateView();

        userId = getIntent().getStringExtra("userId");
        mCallGroup = (Group) getIntent().getSerializableExtra("group");
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitleBgColorAndStyle(R.color.backgroud_2, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAgoraViewHolder.onResumeView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mAgoraViewHolder.onRestartView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAgoraViewHolder.onPauseView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the inherited isDissolveGroup flag is set, the meeting is left before the holder
        // tears down its views.
        if (isDissolveGroup) {
            mAgoraViewHolder.quitMetting();
        }
        mAgoraViewHolder.onDestoryView();
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        mAgoraViewHolder.onAttachedToWindow();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns true when focus is granted and false when it is refused; any other result throws
     * IllegalAccessError.
     */
    boolean requestAudioFocus() {
        mAm = (AudioManager) getSystemService(AUDIO_SERVICE);
        int result = mAm.requestAudioFocus(
                afChangeListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);


        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            return false;
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            throw new IllegalAccessError("Trespass");
        }
    }

    void abandonAudioFocus() {
        mAm = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAm.abandonAudioFocus(afChangeListener);
    }

    // 监听是否放弃焦点的操作
    AudioManager.OnAudioFocusChangeListener afChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Only a permanent loss releases focus; transient losses are ignored. mAm is
                    // already set here because the listener is registered only through
                    // requestAudioFocus.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        mAm.abandonAudioFocus(this);
                    }
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results go only to the superclass, so the view holder never sees
        // them.
        if (Activity.RESULT_OK != resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // 1: pick people to start a new voice group, 2: add members to the current group
            if (requestCode == 1
                    || requestCode == 2) {
                if (Activity.RESULT_OK == resultCode) {
                    String[] personIdUser = new String[0];
                    Set<String> personId = new HashSet<String>();

                    // The picked ids are filtered in this order: the current user is dropped, then
                    // anyone already a participant of mCallGroup. The Set also merges duplicate
                    // picks, so [me, a, a, b] with b already present gives {a}.
                    // The person picker (NavOrgActivity) hands its picks back through IntentExtraData.
                    List<PersonDetail> picked = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
                    if (picked != null) {
                        personIdUser = new String[picked.size()];
                        for (int i = 0; i < picked.size(); i++) {
                            personIdUser[i] = picked.get(i).id;
                        }
                        for (int i = 0; i < personIdUser.length; i++) {
                            if (!Me.get().id.equals(personIdUser[i])) {
                                boolean flag = true;
                                if (mCallGroup != null && mCallGroup.paticipant != null) {
                                    for (PersonDetail person : mCallGroup.paticipant) {
                                        if (personIdUser[i].equals(person.id)) {
                                            flag = false;
                                            break;
                                        }
                                    }
                                }
                                if (flag) {
                                    personId.add(personIdUser[i]);
                                }
                            }
                        }

                    }
                    // Picks that were all filtered out, for example only the current user or
                    // existing members, give the repeat toast. A missing or empty pick list does
                    // nothing.
                    if (personId.size() == 0 && personIdUser.length > 0) {
                        Toast.makeText(this, R.string.repeat_addperson_tip, Toast.LENGTH_SHORT).show();
                    } else if (personId.size() > 0) {
                        if (requestCode == 2) {
                            remoteAddGroupUser(personId.toArray(new String[personId.size()]));
                        } else if (requestCode == 1) {

                            // For a new group, the existing participants, or else the single
                            // userId, are merged back in. Picking a while the participants are
                            // {me, b} sends {a, me, b}.
                            if (mCallGroup != null) {
                                for (PersonDetail person : mCallGroup.paticipant) {
                                    personId.add(person.id);
                                }
                            } else if (!StringUtils.isBlank(userId)) {
                                personId.add(userId);
                            }

                            remoteCreateGroup(personId.toArray(new String[personId.size()]));
                        }
                    }
                }
            } else {
                // Request codes other than 1 and 2 that return OK are handled by the view holder.
                mAgoraViewHolder.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public Group getGroup() {
        return mCallGroup;
    }

    /**
     * Does nothing when there is no current group; the local participant list changes only after
     * the server reports success.
     */
    private void remoteAddGroupUser(final String[] personId) {

        if (mCallGroup != null) {
            AddGroupUserRequest request = new AddGroupUserRequest();
            request.setGroupId(mCallGroup.groupId);
            for (int i = 0; i < personId.length; i++) {
                request.addUserId(personId[i]);
            }

            NetInterface.doHttpRemote(this, request, new AddGroupUserResponse(), new AsynCallback<Response>() {
                @Override
                public void callback(Response r) {
                    if (r.isSuccess()) {

                        Toast.makeText(AgoraVoiceActivity.this, R.string.addperson_success_msg, Toast.LENGTH_LONG).show();
                        addGroupUserInDb(personId);
                        TrackUtil.traceEvent(AgoraVoiceActivity.this, "session_settings_addinguser");

                    }
                }
            });

        }
    }

    /**
     * Ids with no cached PersonDetail are left out of the local list; the full list is then
     * written back to the participant cache under the group id.
     */
    private void addGroupUserInDb(String[] personId) {
        for (int i = 0; i < personId.length; i++) {
            PersonDetail person = Cache.getPersonDetail(personId[i]);
            if (null != person) {
                mCallGroup.paticipant.add(person);
            }
        }
        ParticipantCacheItem.updateGroupParticipant(mCallGroup.groupId, mCallGroup.paticipant);
        boolean showLine = true;
        for (int i = 0; i < mCallGroup.paticipant.size(); i++) {
            if (mCallGroup.paticipant.get(i).id.equals(Me.get().id)) {
                showLine = false;
                break;
            }
        }
        mAgoraViewHolder.onResumeView(); // the member line shows the added people
    }

    /**
     * Each id goes into both the request and the response; on success mCallGroup is replaced by
     * the group taken from the response.
     */
    private void remoteCreateGroup(final String[] userId) {
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();

        for (int i = 0; i < userId.length; i++) {
            request.addUserId(userId[i]);
            response.addUserId(userId[i]);
        }
        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {

                if (r.isSuccess()) {
                    Toast.makeText(AgoraVoiceActivity.this, R.string.addperson_success_msg, Toast.LENGTH_LONG).show();
                    mCallGroup = ((CreateGroupResponse) r).getGroup();
                }
            }
        });
    }
}
