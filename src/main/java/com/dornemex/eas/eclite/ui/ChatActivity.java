/*
 * Shows one conversation as a list of text rows read from the local message cache, then redraws it
 * after newer messages are fetched on a background thread. Sending an image takes two requests:
 * the file is uploaded first, and then an image message is posted that points at the returned file
 * id. The groupId field is the state they share. onCreate sets it from the intent, showMessages,
 * showImages and fetchMessages read it, and a successful send replaces it with the server's group
 * id. paddingUtil is on the bus from onCreate to onDestroy. Subclasses change the rows through
 * adapterFor and the fallback title through defaultTitle.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.SendMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.melvenix.android.domain.NewsPaddingDomain;
import com.melvenix.android.event.NewsPaddingEvent;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.ChatActivityPaddingUtil;
import com.melvenix.android.util.SchemeUtil;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.http.HttpParameters;

import org.json.JSONObject;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * A conversation: its title (the caller's "title", else the stored group's name) and the stored
 * messages of the group "groupId", oldest first. A picture edited from the gallery (its Edit) or
 * handed in as "ImageUrl_share" (MyDialogActivity's edit) is sent to the chat as an image message.
 */
public class ChatActivity extends SwipeBackActivity {
    /**
     * Kept as a String because loadMsgFromCache takes one, and parsed to an int for the fetch
     * calls, so both ask for the same number of messages (at most 50).
     */
    private static final String PAGE_SIZE = "50";
    /**
     * The msgType of image messages: sendImage writes it, and the tap handler and showImages match
     * on it.
     */
    private static final int IMAGE = 4;
    /**
     * The msgType whose first attachment is opened as a link when tapped.
     */
    private static final int NEWS = 6;
    /**
     * One per screen. It is called directly for public accounts and is on the bus only between
     * onCreate and onDestroy.
     */
    private final ChatActivityPaddingUtil paddingUtil = new ChatActivityPaddingUtil();
    /**
     * Null for a chat with a person that has no group yet. The first successful send fills it from
     * the response.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        // This local shadows the field. The field is assigned below, before showMessages reads it.
        String groupId = getIntent().getStringExtra("groupId");
        String title = getIntent().getStringExtra("title");
        // May be null (the group is not cached, or the intent has no groupId). Then the title
        // falls back and fetchMessages gets a null group.
        Group group = Cache.loadGroup(groupId);
        // Example: title extra missing and a cached group named "Sales" gives "Sales"; no cached
        // group gives the defaultTitle string.
        if (TextUtils.isEmpty(title)) {
            title = group != null ? group.groupName : getString(defaultTitle());
        }
        mTitleBar.setTopTitle(title);
        this.groupId = groupId;
        // Cached messages are shown at once, so the screen has content while the fetch runs.
        showMessages();
        // Registered before fetchMessages, which posts a NewsPaddingEvent on the same bus from its
        // thread.
        BusProvider.register(paddingUtil);
        fetchMessages(group, getIntent().getStringExtra("publicId"));
        // Only on first creation. A recreated activity still carries the same extra, and without
        // this check the shared picture would be uploaded and sent again.
        if (savedInstanceState == null) {
            sendImage(getIntent().getStringExtra("ImageUrl_share"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery's edit returns the edited file's path in EXTRA_OUTPUT. Any other request or
        // a cancelled edit sends nothing.
        if (requestCode == MultiImagesFrameActivity.REQUEST_EDIT_PICTURE && resultCode == Activity.RESULT_OK) {
            sendImage(data.getStringExtra(EditImageActivity.EXTRA_OUTPUT));
        }
    }

    /**
     * The picture's bytes go to the file server (a multipart upload), then an image message whose
     * picUrl is the file id to this chat (or, without a group, to the person "userId"); stored, it is listed.
     */
    private void sendImage(String path) {
        // Null or empty path: nothing is uploaded. This is the usual case when the intent has no
        // ImageUrl_share.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        HttpClientKDCommonPostPacket upload = new HttpClientKDCommonPostPacket(false, true);
        upload.mInterfaceUrl = "/docrest/file/uploadfile";
        // The upload always declares image/png, whatever the file's format.
        upload.mHttpParameters.putFile("file", new HttpParameters.FileParameter("file", new File(path), "image/png"));
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(upload, this, new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
            public void onSuccess(int id, HttpClientKDCommonPostPacket p) {
                SendMessageRequest request = new SendMessageRequest();
                request.groupId = groupId;
                // toUserId is set only when there is no group. With a group, the message is
                // addressed to the group alone.
                request.toUserId = groupId == null ? getIntent().getStringExtra("userId") : null;
                request.item = new SendMessageItem();
                request.item.msgType = IMAGE;
                request.item.content = getString(R.string.ext_454);
                // JSONObject.quote keeps quotes or backslashes in the id valid JSON. Example:
                // fileId abc gives {"picUrl":"abc"}, which showImages later reads back as picUrl.
                request.item.paramJson = "{\"picUrl\":" + JSONObject.quote(p.mJsonObject.optJSONObject("data").optString("fileId")) + "}";
                NetInterface.doHttpRemote(ChatActivity.this, request, new SendMessageResponse(), new AsynCallback<Response>() {
                    @Override
                    public void callback(Response r) {
                        // On failure the error is toasted and nothing is stored, so the list stays
                        // as it was.
                        if (!r.isSuccess()) {
                            AndroidUtils.toastShort(r.getError());
                            return;
                        }
                        // The server's group id is taken over. For a person chat that started with
                        // no group, this is the new group, and later sends and list loads use it.
                        groupId = ((SendMessageResponse) r).groupId;
                        // Stored before showMessages because the list is built only from the
                        // cache.
                        MsgCacheItem.insertOrUpdate(groupId, ((SendMessageResponse) r).msg);
                        showMessages();
                    }
                });
            }

            public void onFail(int id, HttpClientKDCommonPostPacket p, AbsException e) {
                AndroidUtils.toastShort(e.msg);
            }
        });
    }

    /** The stored messages of the group, oldest first; a tap on an image opens the gallery, on a news message its page. */
    void showMessages() {
        // final because the click listener below captures this exact list. Each call sets a fresh
        // adapter and listener, so positions always match the rows shown.
        final List<RecMessageItem> msgs = MsgCacheItem.loadMsgFromCache(groupId, PAGE_SIZE);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapterFor(msgs));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes msgs directly because every adapter here has one row per
                // message, in the same order.
                if (msgs.get(position).msgType == IMAGE) {
                    showImages(msgs, msgs.get(position));
                } else if (msgs.get(position).msgType == NEWS && msgs.get(position).param != null) {
                    MessageAttach news = msgs.get(position).param.get(0);
                    SchemeUtil.gotoLightAppOrScheme(ChatActivity.this, news.value, news.appid, news.name, news.title, msgs.get(position));
                }
            }
        });
        // The empty text is switched by hand from the same list the adapter got.
        findViewById(R.id.empty_text).setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The chat's images (an image message's picUrl is its file id) in the gallery at the tapped
     * one; its Edit and 转发 need this chat and its group.
     */
    private void showImages(List<RecMessageItem> msgs, RecMessageItem tapped) {
        // The images keep chat order, and index counts only image messages. Example: [text, image
        // A, text, image B] with B tapped gives images [A, B] and index 1.
        ArrayList<ImageInfo> images = new ArrayList<>();
        int index = 0;
        for (RecMessageItem msg : msgs) {
            if (msg.msgType == IMAGE) {
                // Compared by identity: tapped is an element of this same list. With no match,
                // index stays 0.
                index = msg == tapped ? images.size() : index;
                ImageInfo info = new ImageInfo();
                // The file id written as picUrl by sendImage becomes the gallery's server id.
                info.idOnServer = msg.param.get(0).picUrl;
                info.msgId = msg.msgId;
                images.add(info);
            }
        }
        // The group is read from the cache again with the current groupId, so a group created by a
        // send is included.
        MultiImagesFrameActivity.actionShowImageGallery(this, getIntent().getStringExtra("publicId"), images, index,
                false, true, true, Cache.loadGroup(groupId), true);
    }

    /** One text row per message. */
    protected ListAdapter adapterFor(List<RecMessageItem> msgs) {
        List<String> rows = new ArrayList<>();
        for (RecMessageItem msg : msgs) {
            // Rows read "nickname：content" with a full-width colon, or just the content when there
            // is no nickname.
            rows.add(msg.nickname == null ? msg.content : msg.nickname + "：" + msg.content);
        }
        // ChatMsgTodoActivity replaces this with its own rows.
        return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
    }

    /**
     * The messages newer than the newest stored one (all of the newest page the first time) are
     * fetched from the server and stored by ChatActivityPaddingUtil, then shown. A chat with a
     * person and no group yet fetches nothing.
     */
    private void fetchMessages(final Group group, final String publicId) {
        // A person chat without a group fetches nothing and shows only the cache.
        if (groupId == null) {
            return;
        }
        // Read on the main thread before the worker starts. The worker uses this value even if the
        // cache changes meanwhile.
        final String newest = Cache.getNewestMsgIdInGroup(groupId);
        // No stored message asks for the newest page ("old"); otherwise it asks for what follows
        // newest ("new"). Example: an empty cache gives newest "" and type "old".
        final String type = TextUtils.isEmpty(newest) ? "old" : "new";
        // A plain thread not tied to the activity, which is why the redraw below checks
        // isFinishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Public accounts call the helper directly; other chats post the same arguments as
                // an event on the bus.
                if (!TextUtils.isEmpty(publicId)) {
                    paddingUtil.remotePublicAccountPadding(publicId, groupId, Me.get().id, newest, type,
                            Integer.parseInt(PAGE_SIZE), null, group, "front");
                } else {
                    BusProvider.post(new NewsPaddingEvent(new NewsPaddingDomain(groupId, Me.get().id, newest, type,
                            Integer.parseInt(PAGE_SIZE), null, group, "front")));
                }
                // Views may only be touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the fetch ran. Then there is nothing
                        // to redraw.
                        if (!isFinishing()) {
                            showMessages();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Taken off the bus before the activity goes away, matching the registration in onCreate.
        BusProvider.unregister(paddingUtil);
        super.onDestroy();
    }

    /** The title when neither the caller nor the store names the conversation. */
    protected int defaultTitle() {
        return R.string.chat_title;
    }
}
