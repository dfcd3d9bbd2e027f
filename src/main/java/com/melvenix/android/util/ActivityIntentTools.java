/*
 * Static helpers that build intents for the app's screens with the extras those screens read, plus
 * handlers for server push commands and deep links. Picked people travel through IntentExtraData:
 * personPicker clears it, the picker fills it, and startChatWithPicked reads it. Shares become
 * SendMessageItem lists sent one at a time by sendShareMsgs, which chains each send from the
 * previous callback. The push handlers read their response as soon as HttpRemoter.doRemote
 * returns, store the results, save the new fetch time and then broadcast refresh actions such as
 * ACTION_GROUP_LIST_REFRESH.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.SendMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.ChatMsgTodoActivity;
import com.dornemex.eas.eclite.ui.NavOrgActivity;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.activity.PersonInfoActivity;
import com.melvenix.android.ui.activity.StatusNewActivity;
import com.melvenix.android.ui.agvoice.AgoraVoiceActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.SessionFragmentActivity;
import com.melvenix.android.ui.fragment.TimeLineBodyFragmentActivity;
import com.melvenix.android.ui.activity.MyDialogActivity;
import com.melvenix.android.dailog.ShareChatMsgUtil;

import java.util.ArrayList;
import java.util.List;

import android.app.ActivityManager;
import android.net.Uri;
import com.dornemex.eas.eclite.cache.Cache;
import com.melvenix.android.image.ImageLoaderUtils;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.message.ExitGroupsRequest;
import com.dornemex.eas.eclite.message.ExitGroupsResponse;
import com.dornemex.eas.eclite.message.GroupListRequest;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.message.TodoMsgDelListRequest;
import com.dornemex.eas.eclite.message.TodoMsgDelListResponse;
import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.event.GetUnreadMsgChangedEvent;
import com.melvenix.android.service.GetMsgManager;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.activity.TodoActivity;

import java.util.List;
/** Opening the app's screens with the extras they read. */
public class ActivityIntentTools {

    /**
     * From a non-activity context, such as a service or the application, Android requires
     * NEW_TASK. From an activity, the screen joins the caller's task.
     */
    public static void gotoActivity(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The caller is left open beneath the new screen.
     */
    public static void gotoActivityNotFinish(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void gotoActivityNotFinishWithBundle(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // With null extras the screen simply opens with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public static void gotoActivityForResult(Activity activity, Class<?> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    /** Opens a colleague's profile. */
    public static void gotoPersonInfoActivityForResult(Activity activity, PersonDetail person, int requestCode) {
        // The person travels as an intent extra, so the profile screen works on a copy, not the
        // caller's object.
        activity.startActivityForResult(new Intent(activity, PersonInfoActivity.class).putExtra("person", person), requestCode);
    }

    /** The home window is gone: the gesture lock of this session is lifted. */
    public static void doUnlcokIfHomemainKilled(Activity activity) {
        // The lock flag is cleared only when the activity is really finishing, not merely stopped.
        // ZdLockService then stops raising the gesture screen.
        if (activity.isFinishing()) {
            AppPrefs.setIslock(false);
        }
    }

    /** Opens the colleague invitation, as an administrator when the signed-in person is one. */
    public static void checkIsAdmin(Activity activity, String fromWhere) {
        Bundle bundle = new Bundle();
        // The admin flag is read from Me at call time, so it reflects the signed-in person at that
        // moment.
        bundle.putBoolean("IsAdmin", Me.get().isAdmin());
        bundle.putString("fromwhere", fromWhere);
        gotoActivityNotFinishWithBundle(activity, InvitesColleaguesActivity.class, bundle);
    }

    /** The request code of gotoPersonSearchActivity: the caller hands the result to startChatWithPicked. */
    public static final int REQ_PERSON_SELECT = 4711;

    /** Picks people to talk with (the org tree's pick mode). */
    public static void gotoPersonSearchActivity(Activity activity) {
        activity.startActivityForResult(personPicker(activity), REQ_PERSON_SELECT);
    }

    /** The org tree in its pick mode; it opens with nobody picked (the picks go back through IntentExtraData). */
    public static Intent personPicker(Context context) {
        // Cleared here, before the picker opens, so picks left from an earlier picker never reach
        // this one's result.
        IntentExtraData.getInstance().clear();
        return new Intent(context, NavOrgActivity.class).putExtra("intent_is_from_person_select", true);
    }

    /** The people picked (IntentExtraData): the server makes their group (one with me), then its chat opens. */
    public static void startChatWithPicked(final Activity activity) {
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        // By now IntentExtraData must hold a List of PersonDetail, so call this only after the
        // picker has returned. The cast is unchecked, so a different type would fail inside the
        // loop.
        for (PersonDetail p : (List<PersonDetail>) IntentExtraData.getInstance().getExtra()) {
            request.addUserId(p.id);
            response.addUserId(p.id);
        }
        NetInterface.doHttpRemote(activity, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isSuccess()) {
                    // No helper is passed, so no unread count is touched for the new group.
                    gotoChatActivity(activity, ((CreateGroupResponse) r).getGroup(), null, null);
                } else {
                    AndroidUtils.toastShort(r.getError());
                }
            }
        });
    }

    /** Writes a new status. */
    public static void gotoStatusNewActThenToStatus(Activity activity) {
        gotoActivityNotFinish(activity, StatusNewActivity.class);
    }

    /** Writes a new status with the given content (text, link, picture). */
    public static void gotoStatusNewActThenStatus(Activity activity, Bundle bundle) {
        gotoActivityNotFinishWithBundle(activity, StatusNewActivity.class, bundle);
    }

    /** The personal settings (portrait and name) are in the home window's drawer. */
    public static void gotoSettingFragmentActivity(Activity activity, String key) {
        // Only the home window has the drawer; called from any other activity this does nothing.
        if (activity instanceof HomeMainFragmentActivity) {
            ((HomeMainFragmentActivity) activity).closeOrOpenDrawer();
        }
    }

    /** Opens a conversation list of the given kind (public accounts, multi-session, ...). */
    public static void gotoNewMsgFragmentAct(Activity activity, int showType) {
        Intent intent = new Intent(activity, SessionFragmentActivity.class);
        intent.putExtra("showType", showType);
        activity.startActivity(intent);
    }

    /** Opens a public account's messages: its to-do list when it is the to-do account, else its chat. */
    public static void checkForGotoPublicAccountChatAct(Activity activity, Group group, XTMessageDataHelper helper,
                                                        String publicId) {
        // Cleared before the screen opens, so the list shows no unread badge for this group on
        // return.
        clearUnread(group, helper);
        // The group type picks the screen: the to-do group opens ChatMsgTodoActivity and any other
        // group opens ChatActivity.
        Intent intent = new Intent(activity, group.groupType == Group.TODO_MSG_GROUP_TYPE
                ? ChatMsgTodoActivity.class : ChatActivity.class);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("publicId", TextUtils.isEmpty(publicId) ? group.publicId : publicId); // the main list names none
        intent.putExtra("title", group.groupName);
        activity.startActivity(intent);
    }

    /** Opens a public account as its manager sees it (its messages, then its list of groups). */
    public static void checkForGotoPublicAccountAdminChatAct(Activity activity, Group group, XTMessageDataHelper helper,
                                                             String publicId, Group publicGroup) {
        clearUnread(group, helper);
        Intent intent = new Intent(activity, PublicSubscriptionActivity.class);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("publicId", publicId);
        // The title prefers the public account group's name and falls back to the conversation's
        // own name.
        intent.putExtra("title", publicGroup == null ? group.groupName : publicGroup.groupName);
        intent.putExtra("isAdmin", true);
        activity.startActivity(intent);
    }

    /** Opens a group's chat; its unread count is cleared in the list. */
    public static void gotoChatActivity(Activity activity, Group group, XTMessageDataHelper helper, String publicId) {
        clearUnread(group, helper);
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("publicId", publicId);
        intent.putExtra("title", group.groupName);
        activity.startActivity(intent);
    }

    private static void clearUnread(Group group, XTMessageDataHelper helper) {
        // Without a helper, or with no unread messages, neither the group object nor storage
        // changes. Otherwise both the object and its stored row are set to zero.
        if (helper != null && group.unreadCount > 0) {
            group.unreadCount = 0;
            helper.update(group);
        }
    }

    /** Opens the chat of a pushed message. */
    public static void gotoChatActivityFromPush(Activity activity, String groupId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    /** Opens a task discussion (a status thread) by its id. */
    public static void gotoDiscussTaskActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, TimeLineBodyFragmentActivity.class);
        intent.putExtra("TimelineStatusId", id);
        activity.startActivity(intent);
    }

    /** Joins the voice meeting of a group. */
    public static void gotoChatVoiceActivity(Context context, Group group) {
        Intent intent = new Intent(context, AgoraVoiceActivity.class);
        intent.putExtra("group", group);
        // The current user's id goes along, read from Me at call time.
        intent.putExtra("userId", Me.get().id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows an app's page (its web address) with its name as title. */
    public static void gotoAppDetailActivity(Activity activity, PortalModel portalModel) {
        Intent intent = new Intent(activity, NewsWebViewActivity.class);
        intent.putExtra("webviewUrl", portalModel.getWebURL());
        intent.putExtra("titleName", portalModel.getAppName());
        intent.putExtra("appId", portalModel.getAppId());
        activity.startActivity(intent);
    }

    /**
     * Picks colleagues in the org tree to share a message with: the picker's 确定 hands the picks
     * and the message to MyDialogActivity, which sends it.
     */
    public static void gotoPersonContactsSelectAndShare(Activity activity, RecMessageItem msg, Group group) {
        activity.startActivity(shareIntent(activity, msg, group));
    }

    /**
     * Used by both share-to-people overloads. It starts from personPicker, so IntentExtraData is
     * cleared. Only the type, content and parameter JSON are copied from the received message into
     * the item to send.
     */
    private static Intent shareIntent(Activity activity, RecMessageItem msg, Group group) {
        Intent intent = personPicker(activity);
        SendMessageItem item = new SendMessageItem();
        item.msgType = msg.msgType;
        item.content = msg.content;
        item.paramJson = msg.paramJson;
        intent.putExtra(MyDialogActivity.SHARED_MESSAGE_ITEM, item);
        // The group extra is added only when a group is known; the picker then gets none.
        if (group != null) {
            intent.putExtra("group", group);
        }
        return intent;
    }

    // ---- push commands (GetCommonMsgService), deep links (SchemeUtil), push receiver ----

    /** Read states changed on the server: the conversations changed since the last fetch are stored and the list reloads. */
    public static void checkUpdateMsgUnread(Activity activity, String lastUpdateTime) {
        // Fetch times are kept per customer number, so each company's list resumes from its own
        // point.
        String cust = ShellContextParamsModule.getInstance().getCurCust3gNo();
        GroupListRequest req = new GroupListRequest();
        // The stored fetch time is sent, not the lastUpdateTime argument.
        req.setLastUpdateTime(Cache.getGroupLastFetchTime(cust));
        GroupListResponse resp = new GroupListResponse();
        HttpRemoter.doRemote(req, resp);
        // If the call fails or returns no groups, nothing is stored or broadcast and the old fetch
        // time stays, so the next command asks from the same point.
        if (resp.isOk() && resp.getGroups() != null) {
            new XTMessageDataHelper(AndroidUtils.appCtx()).bulkUpdate(resp.getGroups(), true);
            Cache.saveGroupLastFetchTime(cust, resp.getUpdateTime());
            // Screens listening for this action reload the conversation list from the helper's
            // storage.
            AndroidUtils.appCtx().sendBroadcast(new Intent(ACTION_GROUP_LIST_REFRESH));
            BusProvider.postOnMain(new GetUnreadMsgChangedEvent(true, null));
        }
    }

    /** To-do messages deleted on the server since the stored time are dropped from the device. */
    public static void checkUpdateDeleteTodo(Activity activity, String lastUpdateTime) {
        TodoMsgDelListRequest req = new TodoMsgDelListRequest();
        // The stored delete time from the shell preferences is sent, again rather than the
        // argument.
        req.setLastUpdateTime(ShellSPConfigModule.getInstance().getTodoDeleteUpdateTimeJson());
        TodoMsgDelListResponse resp = new TodoMsgDelListResponse();
        HttpRemoter.doRemote(req, resp);
        if (resp.isOk()) {
            for (RecMessageItem msg : resp.getMessages()) {
                // Each deleted to-do is removed from both the message cache of its group and the
                // to-do status cache.
                MsgCacheItem.delete(msg.groupId, msg);
                TodoMsgStatusCacheItem.delete(msg);
            }
            // The time is saved only after every deletion, so a crash midway repeats the same list
            // next time.
            ShellSPConfigModule.getInstance().setTodoDeleteUpdateTimeJson(resp.getUpdateTime());
            AndroidUtils.appCtx().sendBroadcast(new Intent("todomsg_local_status_change"));
        }
    }

    /** Whether the address book changed after the time last seen (the new time is kept). */
    public static boolean checkUpdatePersonInfoTask(Context context, String lastUpdateTime) {
        String old = AppSPConfigModule.getInstance().fetchString(KEY_PERSON_INFO_TIME);
        // Times are compared as strings, so stored and incoming values must share one fixed format
        // for text order to be time order. A null stored time counts as empty, so any non-blank
        // first value is newer. An equal or older value returns false and stores nothing.
        if (StringUtils.isBlank(lastUpdateTime) || lastUpdateTime.compareTo(old == null ? "" : old) <= 0) {
            return false;
        }
        AppSPConfigModule.getInstance().putString(KEY_PERSON_INFO_TIME, lastUpdateTime);
        Cache.cacheLastUpdatePersonInfoUpdateTime(lastUpdateTime);
        return true;
    }

    public static void sendBroastcastToRefreshColleague(Context context) {
        context.sendBroadcast(new Intent(ACTION_COLLEAGUE_REFRESH));
    }

    /** The company's app settings changed: the user's apps are fetched again. */
    public static void checkUpdateMCloudParam(Activity activity, String lastUpdateTime) {
        GetMsgManager.getInstance().remoteGetDefaultLightApp();
    }

    /** Public accounts changed: each named account's conversations are fetched again. */
    public static void checkUpdatePubAcctTask(Context context, String lastUpdateTime, String pubAcctIds) {
        if (!StringUtils.isBlank(pubAcctIds)) {
            // The ids are comma-separated; blanks are skipped and each id is trimmed, so "a, ,b"
            // fetches a and b.
            for (String id : pubAcctIds.split(",")) {
                if (!StringUtils.isBlank(id)) {
                    EcLite.delayGetPublicAccountGroupList(id.trim(), lastUpdateTime, 0);
                }
            }
        }
    }

    /** Groups the user left or that were dissolved are dropped; a dissolve is told to the home window. */
    public static void checkGetExitGroupsTask(String lastUpdateTime, boolean isDissolve) {
        ExitGroupsRequest req = new ExitGroupsRequest();
        // The stored exit time is sent, not the lastUpdateTime argument.
        req.setLastUpdateTime(AppSPConfigModule.getInstance().fetchString(KEY_EXIT_GROUPS_TIME));
        ExitGroupsResponse resp = new ExitGroupsResponse();
        HttpRemoter.doRemote(req, resp);
        // An empty delete list changes nothing, including the stored time.
        if (resp.isOk() && !resp.getDeleteGroupId().isEmpty()) {
            XTMessageDataHelper helper = new XTMessageDataHelper(AndroidUtils.appCtx());
            for (String groupId : resp.getDeleteGroupId()) {
                Group group = Cache.loadGroup(groupId);
                // A group missing from the cache is not in the list, but its cached messages are
                // still deleted.
                if (group != null) {
                    helper.delelteItem(group);
                }
                MsgCacheItem.delMessage(groupId);
            }
            AppSPConfigModule.getInstance().putString(KEY_EXIT_GROUPS_TIME, resp.getUpdateTime());
            AndroidUtils.appCtx().sendBroadcast(new Intent(ACTION_GROUP_LIST_REFRESH));
            // The dissolve broadcast follows the general refresh, so the list has already been
            // told to reload.
            if (isDissolve) {
                AndroidUtils.appCtx().sendBroadcast(new Intent("dissolveGroup"));
            }
        }
    }

    /** The session ended on the server: the message is shown and the sign-in screen opens. */
    public static void goLoginActivityBySessionTimeOut(Activity activity, String error) {
        // Without an activity the application context is used, and gotoActivity then adds
        // NEW_TASK.
        Context context = activity != null ? activity : AndroidUtils.appCtx();
        // Enterprise data is cleared before the message and the sign-in screen appear.
        ECUtils.clreanEnterprise();
        if (!StringUtils.isBlank(error)) {
            ToastUtils.showMessage(context, error);
        }
        gotoActivity(context, ECRegisterActivity.class);
    }

    /** The server asked to erase the data: it is cleared and the app starts again. */
    public static void cleanCacheThenRestart(Context context, String error) {
        ECUtils.clreanData(context);
        if (!StringUtils.isBlank(error)) {
            ToastUtils.showMessage(context, error);
        }
        Intent intent = new Intent(context, StartActivity.class);
        // CLEAR_TASK with NEW_TASK removes every existing screen of the task, so the app restarts
        // from StartActivity alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Whether this app is in front. */
    public static boolean isClientTopActivy(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or process list is treated as not in front.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Only this process's entry is checked; any importance other than foreground
                // returns false.
                if (p.pid == android.os.Process.myPid()) {
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Goes home with the link that brought the user in. */
    public static void gotoHomeMainActivity(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, HomeMainFragmentActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
        // The caller closes after handing the link on.
        activity.finish();
    }

    /** Starts the app from its start screen with the link (which StartActivity then verifies). */
    public static void gotoStartActivity(Context context, Uri uri) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen a link's host names (status, topic: the status "id"; todo, todolist,
     * todonew: the to-dos); false when the host names none of these.
     */
    public static boolean gotoTargetActivityByScheme(Context context, String schemeUri) {
        Uri uri = Uri.parse(schemeUri);
        String host = uri.getHost();
        Intent intent;
        // Hosts are compared with equals, so case must match exactly. A link without a host
        // matches nothing and returns false.
        if (SchemeUtil.SCHEME_STATUS.equals(host) || SchemeUtil.SCHEME_TOPIC.equals(host)) {
            intent = new Intent(context, TimeLineBodyFragmentActivity.class);
            // A link without an id query parameter passes a null status id.
            intent.putExtra("TimelineStatusId", uri.getQueryParameter("id"));
        } else if (SchemeUtil.SCHEME_TODO.equals(host) || SchemeUtil.SCHEME_TODOLIST.equals(host)
                || SchemeUtil.SCHEME_TODONew.equals(host)) {
            intent = new Intent(context, TodoActivity.class);
        } else {
            return false;
        }
        // As in gotoActivity, a non-activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** The person was filled in at the token sign-in; the caller goes on. */
    public static void updatePersonInfoFirstThenIn(Context context, String uri,
                                                   SchemeUtil.UpdatePersonInfoListener listener, boolean showLoading) {
        // Nothing is fetched: the listener hears success at once, and a null listener makes this a
        // no-op.
        if (listener != null) {
            listener.onUpdateOK();
        }
    }

    public static final String ACTION_GROUP_LIST_REFRESH = "com.dornemex.xt.tab_group_list_ref";
    public static final String ACTION_COLLEAGUE_REFRESH = "com.dornemex.xt.colleague_ref";
    private static final String KEY_PERSON_INFO_TIME = "person_info_update_time";
    private static final String KEY_EXIT_GROUPS_TIME = "exit_groups_update_time";

    /**
     * Picks colleagues to share the gallery's image with (the list holds the one image shown); the
     * send dialog shows the picture and edits it from its address.
     */
    public static void gotoPersonContactsSelectAndShare(Activity activity, ArrayList<RecMessageItem> msgs, Group group) {
        // msgs must hold at least one message with at least one picture; only the first of each is
        // read. The original-size address serves as both the shown image and the edit source.
        String picture = ImageLoaderUtils.getDocumentPicUrl(msgs.get(0).param.get(0).picUrl, "original");
        activity.startActivity(shareIntent(activity, msgs.get(0), group)
                .putExtra(MyDialogActivity.IMAGE_PATH, picture).putExtra(MyDialogActivity.ORIGN_PATH, picture));
    }

    /**
     * Forwards what the share screen's intent carries to a group: the message ("ShareMsg" or
     * MyDialogActivity's item), merged messages as one text ("ShareMergeMsgs"), a shared link
     * ("title"/"webpageUrl") or a shared text ("content"). The screen closes once it is sent.
     */
    public static void forwardToShare(final Activity activity, Intent intent, Group group, boolean isPublicAccount) {
        // Only a group id is passed, so the server gets no person id and no chat screen is opened
        // afterwards.
        sendShareMsgs(activity, shareMsgsOf(intent), group.groupId, null, false);
    }

    /** Sends messages to one person (their single chat) and opens that chat. */
    public static void shareMsgToPerson(Activity activity, List<SendMessageItem> msgs, String personId) {
        sendShareMsgs(activity, msgs, null, personId, true);
    }

    /**
     * Only one source is used, in this order: single item, merged messages, link, text. For
     * example, an intent carrying both ShareMsg and content sends only the ShareMsg item.
     */
    private static List<SendMessageItem> shareMsgsOf(Intent intent) {
        List<SendMessageItem> msgs = new ArrayList<SendMessageItem>();
        SendMessageItem one = (SendMessageItem) intent.getSerializableExtra("ShareMsg");
        if (one == null) {
            one = (SendMessageItem) intent.getSerializableExtra(MyDialogActivity.SHARED_MESSAGE_ITEM);
        }
        List<SendMessageItem> merged = (List<SendMessageItem>) intent.getSerializableExtra("ShareMergeMsgs");
        if (one != null) {
            msgs.add(one);
        } else if (merged != null && !merged.isEmpty()) {
            SendMessageItem item = new SendMessageItem();
            String name = intent.getStringExtra("ShareMergeMsgGroupName");
            // The merged text starts with the source group's name on its own line, followed by the
            // cleaned-up messages.
            item.content = name + "\n" + ShareChatMsgUtil.clearUpContent(merged, intent.getBooleanExtra("isPublicAcc", false));
            msgs.add(item);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("webpageUrl"))) {
            SendMessageItem item = new SendMessageItem();
            // The title and the link go on two lines of one text message.
            item.content = intent.getStringExtra("title") + "\n" + intent.getStringExtra("webpageUrl");
            msgs.add(item);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("content"))) {
            SendMessageItem item = new SendMessageItem();
            item.content = intent.getStringExtra("content");
            msgs.add(item);
        }
        return msgs;
    }

    private static void sendShareMsgs(final Activity activity, final List<SendMessageItem> msgs, final String groupId,
                                      final String personId, final boolean openChat) {
        // An empty list shows a short notice and sends nothing; the screen stays open.
        if (msgs.isEmpty()) {
            AndroidUtils.toastShort("没有可转发的内容");
            return;
        }
        SendMessageRequest request = new SendMessageRequest();
        request.groupId = groupId;
        // A group id takes precedence; the person id is sent only when no group is given.
        request.toUserId = groupId == null ? personId : null;
        // Only the head of the list goes in this request; the rest follows from the callback.
        request.item = msgs.get(0);
        NetInterface.doHttpRemote(activity, request, new SendMessageResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (!r.isSuccess()) {
                    AndroidUtils.toastShort(r.getError());
                    return;
                }
                SendMessageResponse sent = (SendMessageResponse) r;
                MsgCacheItem.insertOrUpdate(sent.groupId, sent.msg);
                if (msgs.size() > 1) {
                    // The rest goes to the group id the server returned, so later messages to a
                    // person land in the same chat. Each send starts only after the previous one
                    // succeeds; a failure stops the chain, and the remaining items are never sent.
                    sendShareMsgs(activity, msgs.subList(1, msgs.size()), sent.groupId, personId, openChat);
                    return;
                }
                // The chat opens only after the last message is sent.
                if (openChat) {
                    Intent chat = new Intent(activity, ChatActivity.class);
                    chat.putExtra("groupId", sent.groupId);
                    // The title comes from the cached person; it is null when that person is not
                    // cached, or when sharing to a group with no person id.
                    PersonDetail person = Cache.getPersonDetail(personId);
                    chat.putExtra("title", person == null ? null : person.name);
                    activity.startActivity(chat);
                }
                AndroidUtils.toastShort("已发送");
                // The calling screen closes only when every message has been sent; on a failure it
                // stays open.
                activity.finish();
            }
        });
    }
}
