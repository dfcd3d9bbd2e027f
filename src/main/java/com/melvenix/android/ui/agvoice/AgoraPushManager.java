/*
 * Turns a voice-call push into an invitation dialog. notify fetches the group named in the push on
 * a background task, saves the returned group locally and hands it to postDialogBuilder.
 * postDialogBuilder drops repeated calls and calls the user has already joined, records the call
 * start time in AppPrefs and posts a DialogEvent on the main thread. The dialog's accept button
 * checks the cached group again before it opens the voice chat screen.
 */
package com.melvenix.android.ui.agvoice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.dailog.DialogBuilder;
import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.event.DialogEvent;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

public class AgoraPushManager {

    /**
     * Used for the database helper, string lookups and the dissolve toast; opening the chat screen
     * uses the clicked view's context instead.
     */
    private Context mContext;

    public AgoraPushManager(Context context) {
        this.mContext = context;
    }

    /**
     * A push with an empty or null groupId is ignored, so nothing is requested or shown.
     */
    public void notify(final PushMessage message) {

        if (!TextUtils.isEmpty(message.groupId)) {
            TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
                // Held as a field of the runnable so that run fills it on the worker and success
                // later reads the same object.
                GroupInfoResponse groupInfoResponse = new GroupInfoResponse();

                @Override
                public void run(Object o) throws AbsException {
                    GroupInfoRequest groupInfoRequest = new GroupInfoRequest();
                    groupInfoRequest.setGroupId(message.groupId);
                    HttpRemoter.doRemote(groupInfoRequest, groupInfoResponse);
                }

                @Override
                public void success(Object o) {
                    // Only a response that reports ok and carries a group is saved and shown; any
                    // other response drops the push without a message.
                    if (groupInfoResponse.isOk()) {
                        XTMessageDataHelper xtDbDataHelper = new XTMessageDataHelper(mContext);
                        if (groupInfoResponse.getGroup() != null) {
                            // 处理群组和外部群的问题
                            xtDbDataHelper.checkChangeExtDB(groupInfoResponse.getGroup().isExtGroup());
                            xtDbDataHelper.update(groupInfoResponse.getGroup());
                            postDialogBuilder(groupInfoResponse.getGroup());
                        }
                    }
                }

                @Override
                public void fail(Object o, AbsException exception) {
                    // A failed request is only logged, so no dialog appears for that push.
                    LogUtil.e("getVoiceGroup request fail.");
                }
            });
        }
    }

    /**
     * AppPrefs key for the start time of the last call that got past the repeat check.
     */
    private static final String GROUP_CALL_START_TIME = "GROUP_CALL_START_TIME";

    private void postDialogBuilder(final Group group) {
        // Java binds && tighter than ||, so this returns when the call is not newer than the
        // stored one, or when the user has already joined this same group and channel. Example:
        // with 1000 stored, an mCallStartTime of 1000 returns here and 1200 goes on.
        if (group.mCallStartTime <= AppPrefs.getLongValue(GROUP_CALL_START_TIME, 0L)
                || (Agora.getInstance().isJoin())
                && group.groupId != null
                && group.groupId.equals(Agora.getInstance().getGroupId())
                && (group.channelId != null
                && group.channelId.equals(Agora.getInstance().getChannelId()))) {
            return;
        }

        // Stored before the dialog is built, so a second push with the same call start time is
        // dropped by the check above.
        AppPrefs.putLongValue(GROUP_CALL_START_TIME, group.mCallStartTime);

        boolean fsound = true;
        // The user is already in some other call, so the invitation is shown without sound.
        if (Agora.getInstance().isJoin()) {
            fsound = false;
        }

        if (group != null) {
            DialogBuilder builder = new DialogBuilder();
            String content = "[" + group.groupName + "]" + mContext.getString(R.string.voice_metting_room);
            // For groupType 2 the text names the organizer when the person cache has their
            // details; otherwise it uses the generic has_peoper wording.
            if (group.groupType == 2) {
                PersonDetail p = PersonCacheItem.getPersonDetail(group.mCallOrganizer);
                if (p != null) {
                    content = "[" + p.name + mContext.getString(R.string.zai) + group.getGroupName() + "]" + mContext.getString(R.string.voice_metting_room);
                } else {
                    content = mContext.getString(R.string.has_peoper) + "[" + group.getGroupName() + "]" + mContext.getString(R.string.voice_metting_room);
                }
            }

            builder.setContent(content);
            builder.setHeaderUrl(group.headerUrl);
            builder.setSound(fsound);
            builder.setLeftBtnClick(new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View clickView) {

                }
            });

            builder.setRightBtnClick(new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View clickView) {
                    // Reloaded from the cache at click time because the group may have changed
                    // since the push; a missing group or status 0 shows the group_dissolve toast
                    // and opens nothing.
                    Group groupTemp = GroupCacheItem.loadGroup(group.groupId, null);
                    if (groupTemp == null || groupTemp.status == 0) {
                        ToastUtils.showMessage(mContext, mContext.getResources().getString(R.string.group_dissolve));
                        return;
                    }
                    // Opens the chat with the group object from the push, not the reloaded
                    // groupTemp.
                    ActivityIntentTools.gotoChatVoiceActivity(clickView.getContext(), group);
                }
            });

            // Posted on the main thread, with the builder and the group id in the event.
            BusProvider.postOnMain(new DialogEvent(builder, group.groupId));
        }
    }
}
