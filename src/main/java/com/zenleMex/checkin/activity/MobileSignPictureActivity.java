/*
 * Collects photos, a remark and a check-in type for a picture check-in, then returns them to the
 * caller as a PictureSignData result. A camera capture (request 1) is moved into the album and
 * sent through PhotoFilterActivity (REQ_PHOTO_FILTER), and each filtered image is appended to
 * mAttachments. Tapping a thumbnail opens a preview (request 2) that may hand back a changed list.
 * Every change to the list goes through refreshImageData, which drops missing files, toggles the
 * add tile, updates the size label and restarts the ten-minute window that onCommitClick enforces.
 * At startup a server query may switch the type from 2 to 1.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDBaseGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientCheckinCheckIsWifiClickInAvailablePacket;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.android.ui.adapter.AttachmentAdapter;
import com.melvenix.android.ui.view.MultiGridView;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSignPictureActivity extends SwipeBackActivity2 {

    /**
     * Mutated in place and handed to the adapter once in initViewsValue; after any change,
     * refreshImageData or notifyDataSetChanged must run so the grid reflects it.
     */
    private ArrayList<StatusAttachment> mAttachments = new ArrayList<StatusAttachment>();
    private AttachmentAdapter mAttachmentAdapter;

    /**
     * Target file for the pending camera capture; kept across activity recreation through
     * onSaveInstanceState and onRestoreInstanceState so request 1 can still find it.
     */
    private File imgOutPut;
    private EditText remarkEditText;

    private TextView checkinTypeTextView;
    /**
     * 1 matches dialog item 1 and 2 matches dialog item 2; this is the value returned as
     * mInCompany.
     */
    private int inCompany = 2;
    private TextView captureImageSizeTextView;
    private LinearLayout captureImageSizeLayout;
    private LinearLayout captureImageLayout;
    private MultiGridView captureImageMultiGridView;
    public static final String MOBILE_SIGN_TAKEPICTURE_PICLISTKEY = "pic_sign_listkey";
    public static final String MOBILE_SIGN_TAKEPICTURE_FORRESULTKEY = "pic_forresultkey";
    public static final String MOBILECHECKINPICIMGOUTPUTKEY = "mobilecheckinpicimgoutputkey";

    private static final int REQ_PHOTO_FILTER = 5;
    public static final int CAPTUREMAXNUM = 4;

    /**
     * 10 minutes, that is 600000 ms, allowed between the last list refresh and commit.
     */
    public static final int CAPTUREDURATION = 10 * 60 * 1000;
    /**
     * Set by each refreshImageData call, including the first one from initData, so the window
     * restarts whenever the photo list changes.
     */
    private long time_take;


    /**
     * A null list adds no extra; a null request code uses startActivity, so the caller then
     * receives no PictureSignData result.
     */
    public static void start(Activity fromActivity, @Nullable ArrayList list, @Nullable Integer requestcode) {
        Intent intent = new Intent(fromActivity, MobileSignPictureActivity.class);
        if (list != null)
            intent.putExtra(MOBILE_SIGN_TAKEPICTURE_PICLISTKEY, list);
        if (requestcode != null)
            fromActivity.startActivityForResult(intent, requestcode);
        else
            fromActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobilesign_tackpicture_checkin);
        // Order matters: initData calls refreshImageData, which needs the adapter and views
        // created by initViewsValue.
        initActionBar(MobileSignPictureActivity.this);
        initViewsValue();
        initData();
        getHasSetCheckPoint();

    }


    private void initViewsValue() {// 初始化页面控件
        remarkEditText = (EditText)findViewById(R.id.et_mobilesign_takepicture);

        captureImageLayout = (LinearLayout)findViewById(R.id.capture_sign_layout);
        captureImageSizeLayout = (LinearLayout)findViewById(R.id.layout_picsign_size);
        // The grid is built around captureImageLayout rather than inflated, and it is recycled in
        // onDestroy.
        captureImageMultiGridView = new MultiGridView(captureImageLayout);

        checkinTypeTextView = (TextView)findViewById(R.id.tv_type);

        captureImageSizeTextView = (TextView)findViewById(R.id.tv_picsign_size);

        mAttachmentAdapter = new AttachmentAdapter(getApplicationContext());
        mAttachmentAdapter.setIconId(R.drawable.login_btn_photo_normal);
        mAttachmentAdapter.setCorner(ImageLoaderUtils.COMMON_RADIX);
        mAttachmentAdapter.setAttachmentData(mAttachments);

        captureImageMultiGridView.setColumn(CAPTUREMAXNUM);
        captureImageMultiGridView.setmHorSpace((int)getResources().getDimension(R.dimen.common_margin_dz1));
        captureImageMultiGridView.setmVerSpace(0);

        captureImageMultiGridView.setAdapter(mAttachmentAdapter);
        captureImageMultiGridView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view tag carries the adapter position; an UNKNOW-typed item is the add tile,
                // while IMAGE items are real photos.
                int position = (Integer)v.getTag();
                StatusAttachment item = (StatusAttachment)mAttachmentAdapter.getItem(position);
                if (item.getType() == StatusAttachment.AttachmentType.UNKNOW) {// 添加图片
                    // 打开相机
                    openPhotoCamera(AndroidUtils.s(R.string.mobilesign_locatefailed_opencamera_sign));
                } else if (item.getType() == StatusAttachment.AttachmentType.IMAGE) {// 点击图片
                    // 打开预览
                    Utils.openPhotoFilter(MobileSignPictureActivity.this, mAttachments,
                            2, position);
                }
            }
        });

        findViewById(R.id.class_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectTypeDialog();
            }
        });

        // Default type is item 2 with inCompany 2, which getHasSetCheckPoint may later switch to
        // 1.
        checkinTypeTextView.setText(getString(R.string.checkin_sign_pic_dialog_item_2));
        inCompany = 2;
    }


    @SuppressWarnings("unchecked")
    private void initData() {
        // Returns null when start was called without a list, in which case the screen begins
        // empty.
        ArrayList<StatusAttachment> modifyArrayList = (ArrayList<StatusAttachment>)getIntent().getSerializableExtra(MOBILE_SIGN_TAKEPICTURE_PICLISTKEY);
        if (modifyArrayList != null)
            mAttachments.addAll(modifyArrayList);

        refreshImageData();
    }

    @Override
    protected void onDestroy() {
        captureImageMultiGridView.recycle();
        captureImageMultiGridView = null;
        super.onDestroy();
    }

    /**
     * Wraps the single captured file as an ImageUrl, using it as both full image and thumbnail and
     * attaching the rotation degree read from the file, so the filter screen can show it upright.
     */
    private void gotoPhotoFilter(String filePath) {
        ArrayList<ImageUrl> al = new ArrayList<ImageUrl>();
        int degree = ImageUtils.readPictureDegree(filePath);
        ImageUrl bigImage = new ImageUrl(filePath);
        bigImage.setThumbUrl(filePath);
        bigImage.setRotateDegree(degree);
        al.add(bigImage);
        Intent intent = new Intent();
        intent.setClass(MobileSignPictureActivity.this, PhotoFilterActivity.class);
        intent.putExtra("sl", (Serializable)al);
        intent.putExtra("fromwhere", "waterMark");
        startActivityForResult(intent, REQ_PHOTO_FILTER);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the current photo list stays untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // imgOutPut is null only if no capture was started in this activity or it was
                    // not restored; the user then gets a toast instead of the filter screen.
                    if (imgOutPut != null) {
                        // The moved file's path, not the capture path, is what the filter screen
                        // and the attachment list use.
                        String path = ImageUtils
                                .moveToMyAlbum(getApplicationContext(), imgOutPut.getAbsolutePath());
                        gotoPhotoFilter(path);
                    } else {
                        ToastUtils.showMessage(MobileSignPictureActivity.this, AndroidUtils.s(R.string.checkin_sign_add_remark_toast_1));
                    }
                    break;

                case 2:
                    if (data != null) {
                        Serializable obj = data.getSerializableExtra("sl");
                        if (obj != null) {
                            ArrayList<StatusAttachment> modfyArrayList = (ArrayList<StatusAttachment>)obj;
                            int modp = data.getIntExtra("mdp", -1);
                            // Replaces the list only when the preview reports a modified position
                            // or a different count. Example: deleting one of three photos returns
                            // two items, so sizes differ and the list is replaced; an unchanged
                            // list returned with mdp -1 is skipped.
                            if (modp >= 0 || mAttachments.size() != modfyArrayList.size()) {
                                mAttachments.clear();
                                mAttachments.addAll(modfyArrayList);
                                refreshImageData();
                            }
                        }
                    }
                    break;

                case REQ_PHOTO_FILTER:
                    // Filtered images are appended to the existing photos rather than replacing
                    // them.
                    ArrayList<StatusAttachment> modifyArrayList = (ArrayList<StatusAttachment>)data.getSerializableExtra("sl");
                    mAttachments.addAll(modifyArrayList);
                    refreshImageData();
                    break;
            }
        }
    }

    /**
     * Drops attachments whose original file no longer exists, using the iterator's remove so the
     * list can shrink during the loop; one toast is shown no matter how many were dropped.
     */
    private void filterInvalidAttachment(List<StatusAttachment> atList) {
        if (atList != null) {
            boolean hasInvalid = false;
            for (Iterator<StatusAttachment> iterator = atList.iterator(); iterator.hasNext();) {
                StatusAttachment at = iterator.next();
                if (!FileUtils.isFileExist(at.getOriginalUrl())) {
                    iterator.remove();
                    hasInvalid = true;
                }
            }
            if (hasInvalid) {
                ToastUtils.showMessage(MobileSignPictureActivity.this, R.string.checkin_image_process_fail);
            }
        }
    }

    private void refreshImageData() {
        filterInvalidAttachment(mAttachments);
        if (!mAttachments.isEmpty()) {
            // Example: with 3 photos the add tile stays visible, and with 4 or more it is hidden,
            // which limits new captures.
            if (mAttachments.size() >= CAPTUREMAXNUM) {
                mAttachmentAdapter.setIsHideAdd(true);// 隐藏＋
            } else {
                mAttachmentAdapter.setIsHideAdd(false);
            }
        } else {
            mAttachmentAdapter.setIsHideAdd(false);
        }

        mAttachmentAdapter.notifyDataSetChanged();
        time_take = System.currentTimeMillis();

        calcuteTotalSize();
    }

    /**
     * Asks the server for the check-in setup and dismisses the loading dialog on both success and
     * failure.
     */
    private void getHasSetCheckPoint() {
        HttpClientCheckinCheckIsWifiClickInAvailablePacket packet = new HttpClientCheckinCheckIsWifiClickInAvailablePacket();
        HttpManager.getInstance().getConcurrentEngineManager()
                .putHttpEngine(packet, MobileSignPictureActivity.this, new GJHttpCallBack<HttpClientKDBaseGetPacket>() {
                    @Override
                    public void onSuccess(int Id, HttpClientKDBaseGetPacket packet) {
                        JSONObject mJsonObject = packet.mJsonObject;
                        // If parsing fails, type stays -1, which also counts as non-zero below and
                        // switches the type to item 1.
                        int type = -1;
                        try {
                            type = mJsonObject.getJSONObject("data").getInt("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingDialog.getInstance().dismissLoading();
                        if (type != 0) {
                            inCompany = 1;
                            checkinTypeTextView.setText(getString(R.string.checkin_sign_pic_dialog_item_1));
                        }
                    }

                    @Override
                    public void onFail(int Id, HttpClientKDBaseGetPacket packet, AbsException exception) {
                        LoadingDialog.getInstance().dismissLoading();
                    }
                });
    }

    private void openCapture() {
        // Each capture gets a fresh file name under the image store directory; the result arrives
        // as request code 1.
        imgOutPut = new File(FileUtils.SDCARD_IMAGE_STORE_DIR, Utils.getPhotoFileName());
        Utils.openCameraCapture(MobileSignPictureActivity.this,
                1, imgOutPut);
    }

    private void openPhotoCamera(String msg) {
        openCapture();
        // The toast is shown after the camera launch has been requested.
        ToastUtils.showFillToast(msg);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, false);
        mTitleBar.setLeftBtnText(getString(R.string.checkin_sign_pic_title_left));
        mTitleBar.setRightBtnText(getString(R.string.checkin_sign_pic_title_right));
        mTitleBar.setTopTitle(R.string.checkin_sign_pic_title);
        // The right title button is the only path to commit.
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommitClick();
            }
        });
    }


    /**
     * 展示选择类型对话框
     */
    private void showSelectTypeDialog() {
        final String[] arrayPushDesign = {getString(R.string.checkin_sign_pic_dialog_item_1), getString(R.string.checkin_sign_pic_dialog_item_2)};
        // Maps inCompany to the dialog index: 1 selects index 0, and any other value selects index
        // 1.
        int selected = inCompany == 1 ? 0 : 1;
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle(R.string.checkin_sign_pic_dialog_title_type).
                setSingleChoiceItems(arrayPushDesign, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Index 0 sets inCompany 1 and index 1 sets 2, keeping the label and value
                        // in step.
                        if (which == 0) {
                            checkinTypeTextView.setText(getString(R.string.checkin_sign_pic_dialog_item_1));
                            inCompany = 1;
                        } else {
                            checkinTypeTextView.setText(getString(R.string.checkin_sign_pic_dialog_item_2));
                            inCompany = 2;
                        }
                        dialogInterface.dismiss();
                    }
                }).
                setNegativeButton(AndroidUtils.s(R.string.btn_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).
                create();
        alertDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved only when a capture was started, so a restore without this key leaves imgOutPut
        // unchanged.
        if (imgOutPut != null) {
            outState.putSerializable(MOBILECHECKINPICIMGOUTPUTKEY, imgOutPut);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored before super so the field is set before the saved state is handed on.
        Object obj = savedInstanceState.getSerializable(MOBILECHECKINPICIMGOUTPUTKEY);
        if (obj != null) {
            imgOutPut = (File)obj;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Hides the size row when there are no photos; otherwise shows 70% of the summed sizes.
     */
    private void calcuteTotalSize() {// 显示上传图片的大小
        if (mAttachments == null || mAttachments.isEmpty()) {
            captureImageSizeLayout.setVisibility(View.GONE);
        } else {
            long total_size = 0;
            for (int i = 0; i < mAttachments.size(); i++) {
                total_size += mAttachments.get(i).getSize();
            }
            // The compound assignment truncates back to long. Example: 1,000,000 + 500,000 bytes
            // sum to 1,500,000, which is shown as 1,050,000.
            total_size *= 0.7;// 70%
            String strSize = StringUtils.getStringBySize(total_size);
            captureImageSizeTextView.setText(AndroidUtils.s(R.string.checkin_sign_add_remark_add_pic_size, strSize));
            captureImageSizeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order: at least one photo, then the time window, then a non-blank remark; the
     * first failure shows a message and stops.
     */
    private void onCommitClick() {
        if (mAttachments == null || mAttachments.isEmpty()) {
            ToastUtils.showMessage(MobileSignPictureActivity.this, getString(R.string.checkin_sign_pic_toast_least_one_photo));
            return;
        }

        // Uses >=, so a commit exactly 600000 ms after the last refresh is already rejected. On
        // timeout every photo is discarded and the add tile is shown again, forcing the user to
        // retake photos.
        if (System.currentTimeMillis() - time_take >= CAPTUREDURATION) {
            mAttachments.clear();
            mAttachmentAdapter.setIsHideAdd(false);
            mAttachmentAdapter.notifyDataSetChanged();
            com.dornemex.eas.eclite.ui.utils.T.showLong(this, getString(R.string.checkin_sign_pic_toast_timeout));
            return;
        }

        if (StringUtils.isBlank(remarkEditText.getText().toString())) {
            ToastUtils.showMessage(MobileSignPictureActivity.this, getString(R.string.checkin_sign_pic_toast_remark_location));
            return;
        }

        returnPictureSignData();
    }

    private void returnPictureSignData() {
        // The list instance itself is placed in the result, and the manager id is always an empty
        // string from this screen.
        PictureSignData pictureSignData = new PictureSignData(mAttachments, remarkEditText.getText().toString(),
                inCompany, "");
        Intent intent = new Intent();
        intent.putExtra(MOBILE_SIGN_TAKEPICTURE_FORRESULTKEY, pictureSignData);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Result payload stored under MOBILE_SIGN_TAKEPICTURE_FORRESULTKEY; its fields are public so
     * the caller can read them directly after deserializing.
     */
    public static class PictureSignData implements Serializable {

        /**
         * A fixed serialVersionUID keeps the serialized form readable when the class is
         * recompiled.
         */
        private static final long serialVersionUID = 3632897128560691587L;

        public ArrayList<StatusAttachment> mAttachmentList;
        public String mRemark;
        public int mInCompany;
        public String mManagerOId;


        public PictureSignData(ArrayList<StatusAttachment> attachmentList, String remark, int inCompany,
                               String managerOId) {
            mAttachmentList = attachmentList;
            mRemark = remark;
            mInCompany = inCompany;
            mManagerOId = managerOId;
        }
    }

}
