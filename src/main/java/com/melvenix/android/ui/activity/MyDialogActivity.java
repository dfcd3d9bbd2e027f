/*
 * Confirmation dialog for sending a shared image to a group or to selected people, with an
 * optional edit step first. initData reads the intent extras and fillData shows them. With a
 * group, the right button opens ChatActivity and forwards the original share intent. Without one,
 * a single person gets the message item directly, and several people first get a group created on
 * the server. Tapping the picture opens the image editor on the cached original, downloading it
 * first if needed. onActivityResult passes the edited file path on as "ImageUrl_share", and
 * click_mult keeps the editor from being started twice.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.T;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Names of the intent extras read in initData; callers must set them under exactly these keys.
     */
    public static final String GROUP_TRANS = "GROUP_TRANS";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String TITLE = "TITLE";
    public static final String LEFT_STR = "LEFT_STR";
    public static final String RIGHT_STR = "RIGHT_STR";
    public static final String ORIGN_PATH = "ORIGN_PATH";
    public static final String SELECTED_PERSON_IDS = "SELECTED_PERSON_IDS";
    public static final String SHARED_MESSAGE_ITEM = "SHARED_MESSAGE_ITEM";

    private ImageView pic;
    private View cover;
    private TextView left_tv, right_tv, title_tv;

    private Group group = null;
    private String Image_path = null;
    private String title = null;
    private String left_str = null;
    private String right_str = null;
    private String orign_path = null;
    /**
     * initData replaces this list with the extra. Callers that pass no group must supply
     * SELECTED_PERSON_IDS, because createPersonId and onActivityResult call size() on it.
     */
    private List<String> selectedPersonId = new ArrayList<String>();
    PersonDetail personDetail;
    /**
     * True while an editor launch or image download is under way; taps on the picture are ignored
     * until it is reset.
     */
    boolean click_mult = false;

    /**
     * Reused holder for the single item passed to shareMsgToPerson.
     */
    private ArrayList<SendMessageItem> shareSendMsgs = new ArrayList<SendMessageItem>();
    SendMessageItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);
        initViews();
        initData();
    }

    private void initViews() {
        left_tv = (TextView) findViewById(R.id.mydialog_btn_left);
        right_tv = (TextView) findViewById(R.id.mydialog_btn_right);
        pic = (ImageView) findViewById(R.id.pic);
        title_tv = (TextView) findViewById(com.melvenix.lib.R.id.title);
        cover = findViewById(R.id.cover);

        pic.setOnClickListener(this);
        left_tv.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    private void initData() {// 在这里获取群组的id
        group = (Group) getIntent().getSerializableExtra(GROUP_TRANS);
        Image_path = getIntent().getStringExtra(IMAGE_PATH);
        title = getIntent().getStringExtra(TITLE);
        left_str = getIntent().getStringExtra(LEFT_STR);
        right_str = getIntent().getStringExtra(RIGHT_STR);
        orign_path = getIntent().getStringExtra(ORIGN_PATH);
        selectedPersonId = (List<String>) getIntent().getSerializableExtra(SELECTED_PERSON_IDS);
        item = (SendMessageItem) getIntent().getSerializableExtra(SHARED_MESSAGE_ITEM);
        fillData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mydialog_btn_left:
                finish();
                break;
            // Tapping the cover closes the dialog, the same as the left button.
            case R.id.cover:
                finish();
                break;
            case R.id.pic:
                if (!click_mult) {
                    go2EditPic();
                }
                break;
            case R.id.mydialog_btn_right:
                // With no group, the selected people decide the target; otherwise the share goes
                // straight to the group without editing.
                if(group==null){
                    createPersonId();
                }else {
                    gotoChatActivity(group,null);
                    sendSharePicWhitNoEdit();
                    finish();
                }

                break;
        }
    }

    private void fillData() {
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        } else {
            // Used when the caller gave no title.
            title_tv.setText("发送到未知群组");
        }
        if (!TextUtils.isEmpty(left_str)) {
            left_tv.setText(left_str);
        }
        if (!TextUtils.isEmpty(right_str)) {
            right_tv.setText(right_str);
        }
        // With no image path, the picture keeps its layout default.
        if (!TextUtils.isEmpty(Image_path)) {

            ImageLoaderUtils.displayImage(this, Image_path, pic, R.drawable.common_img_place_pic, false);

        }
    }

    private void sendSharePicWhitNoEdit() {
        if (group != null) {
            // This activity's own intent is passed on, so the share content the caller supplied
            // reaches the group.
            ActivityIntentTools.forwardToShare(this, getIntent(), group, group.isPublicAccount());
        } else {
            T.showShort(MyDialogActivity.this, "未知群组");
        }
    }

    private void go2EditPic() {
        // Set before any work so a second tap cannot start another edit or download.
        click_mult = true;

        // The editor needs a local file, so the original is looked up in the image loader's disk
        // cache.
        File file = ImageLoaderUtils.getFileInDiskCache(orign_path);
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {
                click_mult = false;
                Toast.makeText(MyDialogActivity.this,
                        getString(R.string.local_file_not_exist), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // The editor is not started again if it is already the top activity. The output
                // file is FileUtils.IMAGE_PATH plus the current milliseconds plus ".png", for
                // example IMAGE_PATH + "1234567890.png".
                if (!(Utils.getTopActivity(this).contains("EditImageActivity"))) {
                    EditImageActivity.start(this, path, FileUtils.IMAGE_PATH
                            + System.currentTimeMillis() + ".png", MultiImagesFrameActivity.REQUEST_EDIT_PICTURE);
                    click_mult = false;
                }
            }
        } else {
            // When the original is not cached, it is downloaded and go2EditPic runs again from the
            // download callback, which then finds the file in the disk cache.
            if (!TextUtils.isEmpty(orign_path)) {
                downLoadOriPic(orign_path);
            } else {
                //没有图片时提示，不跳转进入编辑页面
                T.showShort(MyDialogActivity.this, R.string.unkonwn_iamge_path);
            }
        }
    }

    /**
     * Path of the edited image. The group-creation callback also reads it to choose between
     * forwarding the original share and passing the edited file.
     */
    String iurl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == MultiImagesFrameActivity.REQUEST_EDIT_PICTURE) {

            // Reset for every editor result, including a cancel.
            click_mult = false;

            if (resultCode == Activity.RESULT_OK) {
                cover.setVisibility(View.INVISIBLE);
                iurl = data.getStringExtra(EditImageActivity.EXTRA_OUTPUT);


                // Without a group, one person opens that person's chat only if Cache knows the id;
                // several people go through group creation, which then sends iurl.
                if (group == null) {
                    if (selectedPersonId.size() == 1) {
                        personDetail = Cache.getPersonDetail(selectedPersonId.get(0));
                        if (personDetail != null) {
                            gotoChatActivity(personDetail);
                        }
                    } else {
                        createPersonId();
                    }
                } else {
                    gotoChatActivity(group, iurl);
                }
            }
        }

    }

    private void gotoChatActivity(Group group, String iurl) {
        // Any live MultiImagesFrameActivity is closed, so it is not left beneath the chat screen.
        if (MultiImagesFrameActivity.getMultiImagesFrameActivity() != null) {
            MultiImagesFrameActivity.getMultiImagesFrameActivity().finish();
        }

        Intent intent = new Intent();
        intent.setClass(MyDialogActivity.this, ChatActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
        intent.putExtra("ImageUrl_share", iurl);
        // For a one-person group, that participant's id is also passed as userId.
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        startActivity(intent);

        finish();
    }

    /**
     * 创建人员群聊对象
     */
    private void createPersonId() {
        List<String> ids = selectedPersonId;
        int len = ids.size();
        // Exactly one id shares the item with that person; more than one creates a group first; an
        // empty list does nothing and the dialog stays open.
        if (len == 1) {
            //发送到本人 不创建群直接转到本人页面
            shareSendMsgs.clear();
            shareSendMsgs.add(item);
            ActivityIntentTools.shareMsgToPerson(MyDialogActivity.this, shareSendMsgs, selectedPersonId
                    .get(0));
        } else if (len > 1) {
            remoteCreateGroup(ids.toArray(new String[ids.size()]));
        }
    }


    private void remoteCreateGroup(String[] personId) {
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();

        // Every id is added to both the request and the response object.
        for (int i = 0; i < personId.length; i++) {
            request.addUserId(personId[i]);
            response.addUserId(personId[i]);
        }

        NetInterface.doHttpRemote(MyDialogActivity.this, request, response,
                new AsynCallback<Response>() {
                    @Override
                    public void callback(Response result) {

                        // On success, the new group replaces the field. An empty iurl means the
                        // right button started this, so the original share is forwarded; otherwise
                        // the edited image goes to the new chat.
                        if (result.isSuccess()) {
                            group = ((CreateGroupResponse) result).getGroup();
                            if (TextUtils.isEmpty(iurl)) {
                                gotoChatActivity(group, null);
                                sendSharePicWhitNoEdit();
                                finish();
                            } else {
                                gotoChatActivity(group, iurl);
                            }

                        } else {
                            // The server's error text is formatted into the create_failed message.
                            AndroidUtils.toastShort(getResources().getString(R.string.create_failed, result.getError()));
                        }
                    }
                });
    }

    private void downLoadOriPic(String sharedImgUrl) {
        ImageLoaderUtils.downloadOnly(this, sharedImgUrl, new ImageLoaderUtils.ILoadBitmapListener() {
            private Bitmap bitmap;
            // Holds the last error message so onError can show it; while it is null, onError shows
            // toast_88 instead.
            private String tmpErrMsg;

            @Override
            public void onSuccess(Bitmap bitmap) {
                // Re-entering go2EditPic now finds the downloaded file. Out-of-memory errors and
                // other exceptions reset click_mult and show their own message.
                try {
                    go2EditPic();
                } catch (OutOfMemoryError error) {
                    click_mult = false;
                    tmpErrMsg = com.melvenix.android.util.AndroidUtils.s(R.string.ext_583);
                    T.showShort(MyDialogActivity.this, tmpErrMsg);
                } catch (Exception ex) {
                    click_mult = false;
                    tmpErrMsg = com.melvenix.android.util.AndroidUtils.s(R.string.ext_584);
                    T.showShort(MyDialogActivity.this, tmpErrMsg);
                }

                // This checks the callback's bitmap parameter, so a null result shows ext_585 even
                // after the editor was started.
                if (bitmap == null) {
                    click_mult = false;
                    tmpErrMsg = com.melvenix.android.util.AndroidUtils.s(R.string.ext_585);
                    T.showShort(MyDialogActivity.this, tmpErrMsg);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showMessage(MyDialogActivity.this, tmpErrMsg == null ? com.melvenix.android.util.AndroidUtils.s(R.string.toast_88) : tmpErrMsg);
                click_mult = false;
            }
        });
    }

    /**
     * Opens a one-to-one chat from the cached person details, passing the edited image path from
     * iurl; unlike the group variant, it sets no isCreate or groupId.
     */
    private void gotoChatActivity(final PersonDetail item) {
        Intent intent = new Intent();
        intent.putExtra("userId", item.id);
        intent.putExtra("header", item);
        intent.putExtra("title", item.name);
        intent.putExtra("hasOpened", item.hasOpened());
        intent.putExtra("defaultPhone", item.defaultPhone);
        intent.putExtra("ImageUrl_share", iurl);
        intent.setClass(MyDialogActivity.this, ChatActivity.class);
        startActivity(intent);

        finish();
    }
}
