/*
 * Shows a full-screen, swipeable gallery of one or more images and offers per-image actions:
 * forward, favorite, save, edit and QR-code recognition. The static launchers put either a Picture
 * list or an ImageInfo list, plus option flags, into an Intent. onCreate turns whichever arrived
 * into the shared datas list, and initImageGallery styles the gallery buttons and hands it that
 * list. Page changes reach onItemChanged, which re-derives which buttons are visible.
 * showOptDialog builds itemIDs and either scans the cached file for a QR code first or shows the
 * dialog at once. The static instance and context_ fields keep the most recent activity and
 * launcher context.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.google.zxing.manager.QrCodeTaskManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.glide.common.GlideImageLoader;
import com.melvenix.android.glide.compat.FileNameGenerator;
import com.melvenix.android.glide.compat.Md5FileNameGenerator;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.utils.DocFileUtil;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import ru.truba.touchgallery.TouchView.KDGalleryView;
import ru.truba.touchgallery.TouchView.KDUrlTouchImageView;
import ru.truba.touchgallery.bean.ImageInfo;
import ru.truba.touchgallery.bean.Picture;

public class MultiImagesFrameActivity extends KDBaseActivity implements View.OnClickListener, KDGalleryView.OnCurrentItemChanged {

    /**
     * Intent extra keys that onCreate reads. CLICK_POSITION picks the starting page and also
     * decides whether the Picture list is used at all.
     */
    public static final String INTENT_IS_FROM_USERINFO = "intent_is_from_userinfo";
    public static final String EXTRA_SHOW_BTNS = "extra_buttons";
    public static final String EXTRA_SHOW_INDEX = "extra_index";
    public static final String EXTRA_FROM_JS_BRIDGE = "extra_from_js_bridge";
    public static final String PARAM_PICTURES = "pictures";
    public static final String EXTRA_ONLY_SHOW_ORI_BTN = "extra_ori_btn";
    public static final String CLICK_POSITION = "click_positon";
    public static final String SHOW_IAMGE_EDIT = "SHOW_IAMGE_EDIT";
    /**
     * When true, datas is built from pictures entry by entry, and onItemChanged and
     * downOriginalImg index pictures in parallel with datas. Both lists must therefore keep the
     * same size and order.
     */
    private boolean mFromJsBridge = false;
    private KDGalleryView imageGallery;
    private ArrayList<Picture> pictures;

    /**
     * Assigned in onCreate to the latest created activity. onDestroy does not reset it.
     */
    public static MultiImagesFrameActivity instance;
    /**
     * The list the gallery shows. Its entries are changed in place (mUrl, fromServer, isGifType,
     * idOnServer). On the ImageInfo path it is the same list object as extraImageInfoList.
     */
    ArrayList<ImageInfo> datas = null;
    private boolean showBtns;
    private boolean showIndex;
    private String mPublishId;
    private int currentIndex = 0;
    private boolean isFromColleague = false;
    private boolean isQRImage = false;

    /**
     * Opens a single local or remote image at page 0, with buttons shown and the page index
     * hidden. A null or empty path does nothing. The one non-null entry at position 0 makes
     * onCreate take the Picture branch.
     */
    public static void showImageByPath(Activity context, String path) {
        if (!TextUtils.isEmpty(path)) {
            Picture image = new Picture();
            image.original_pic = path;
            image.contentType = "image/jpg";
            ArrayList<Picture> list = new ArrayList<Picture>(1);
            list.add(image);

            Intent intent = new Intent(context, MultiImagesFrameActivity.class);
            intent.putExtra(CLICK_POSITION, 0);
            intent.putExtra(PARAM_PICTURES, list);
            intent.putExtra(EXTRA_SHOW_BTNS, true);
            intent.putExtra(EXTRA_SHOW_INDEX, false);
            context.startActivity(intent);
        }
    }

    /**
     * Builds exactly the same single-image intent as showImageByPath.
     */
    public static void showImageByPath1(Activity context, String path) {
        if (!TextUtils.isEmpty(path)) {
            Picture image = new Picture();
            image.original_pic = path;
            image.contentType = "image/jpg";
            ArrayList<Picture> list = new ArrayList<Picture>(1);
            list.add(image);
            Intent intent = new Intent(context, MultiImagesFrameActivity.class);
            intent.putExtra(CLICK_POSITION, 0);
            intent.putExtra(PARAM_PICTURES, list);
            intent.putExtra(EXTRA_SHOW_BTNS, true);
            intent.putExtra(EXTRA_SHOW_INDEX, false);
            context.startActivity(intent);
        }
    }

    /**
     * Defaults isFromColleague to false. isCanSave and isShowSaveOrShare are absent from the
     * intent, so onCreate treats both as true.
     */
    public static void actionShowImageGallery(Activity context, String publicid, ArrayList<ImageInfo> datas, int index) {
        actionShowImageGallery(context, publicid, datas, index, false);
    }


    /**
     * The transition is overridden right after startActivity so the gallery slides in from the
     * right.
     */
    public static void actionShowGalleryFromChatting(Activity context, String publicId, String[] msgIds, String[] clickImages, ArrayList<Integer> imageidstate, ArrayList<Integer> ImageFromServer, int clickPostion) {
        Intent intent = new Intent();
        intent.setClass(context, MultiImagesFrameActivity.class);
        intent.putExtra("extra_publicId", publicId);
        intent.putExtra("extra_msgIds", msgIds);
        intent.putExtra("extra_msgPicLen", clickImages);
        intent.putIntegerArrayListExtra("extra_imgstate", imageidstate);
        intent.putIntegerArrayListExtra("extra_imgfrom", ImageFromServer);
        intent.putExtra(CLICK_POSITION, clickPostion);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    /**
     * Passes ImageInfo entries. onCreate fills in URLs for any entry whose mUrl is empty, using
     * extra_publicId.
     */
    public static void actionShowImageGallery(Activity context, String publicid, ArrayList<ImageInfo> datas, int index, boolean isFromColleague) {
        Intent intent = new Intent();
        intent.setClass(context, MultiImagesFrameActivity.class);
        intent.putExtra("extra_publicId", publicid);
        intent.putExtra("extra_imageinfo_list", datas);
        intent.putExtra("extra_forward_isfromcolleague", isFromColleague);
        intent.putExtra(CLICK_POSITION, index);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same as the five-argument launcher, plus an explicit isCanSave that controls the save entry
     * in the options dialog.
     */
    public static void actionShowImageGallery(Activity context, String publicid, ArrayList<ImageInfo> datas, int index, boolean isFromColleague, boolean isCanSave) {
        Intent intent = new Intent();
        intent.setClass(context, MultiImagesFrameActivity.class);
        intent.putExtra("extra_publicId", publicid);
        intent.putExtra("extra_imageinfo_list", datas);
        intent.putExtra("extra_forward_isfromcolleague", isFromColleague);
        intent.putExtra("isCanSave", isCanSave);
        intent.putExtra(CLICK_POSITION, index);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Also records the caller in the static context_, which the Edit button checks for
     * ChatActivity. The group drives the forward rules in showOptDialog, and show_edit makes the
     * Edit button visible.
     */
    public static void actionShowImageGallery(Activity context, String publicid, ArrayList<ImageInfo> datas, int index, boolean isFromColleague, boolean isCanSave, boolean isShowSaveOrShare, Group group, boolean show_edit) {
        Intent intent = new Intent();
        context_ = context;
        intent.setClass(context, MultiImagesFrameActivity.class);
        intent.putExtra("extra_publicId", publicid);
        intent.putExtra("extra_imageinfo_list", datas);
        intent.putExtra("extra_forward_isfromcolleague", isFromColleague);
        intent.putExtra("isCanSave", isCanSave);
        intent.putExtra("isShowSaveOrShare", isShowSaveOrShare);
        intent.putExtra("Group", group);
        intent.putExtra("SHOW_IAMGE_EDIT", show_edit);
        intent.putExtra(CLICK_POSITION, index);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Returns null until some instance has run onCreate.
     */
    public static MultiImagesFrameActivity getMultiImagesFrameActivity() {
        return instance;
    }

    private boolean isCanSave;
    private boolean isShowSaveOrShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_multiimage);
        // The missing-key default is -1, which makes the Picture-list check below fail and sends
        // onCreate to the ImageInfo path.
        currentIndex = getIntent().getIntExtra(CLICK_POSITION, -1);
        isFromUserInfo = getIntent().getBooleanExtra(INTENT_IS_FROM_USERINFO, false);
        mFromJsBridge = getIntent().getBooleanExtra(EXTRA_FROM_JS_BRIDGE, false);
        group = (Group) getIntent().getSerializableExtra("Group");
        isCanEdie = getIntent().getBooleanExtra(SHOW_IAMGE_EDIT, false);
        pictures = (ArrayList<Picture>) getIntent().getSerializableExtra(PARAM_PICTURES);
        // Uses the passed pictures only if CLICK_POSITION points at a non-null entry; a missing
        // position gives -1 and fails the index check, so the ImageInfo list path is taken
        // instead.
        if (pictures == null || pictures.isEmpty() || currentIndex < 0 || pictures.size() <= currentIndex || pictures.get(currentIndex) == null) {
            // ImageInfo path: the public id is kept in mPublishId because later URL building and
            // original-in-cache checks need it.
            mPublishId = getIntent().getStringExtra("extra_publicId");
            extraImageInfoList = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("extra_imageinfo_list");
            if (extraImageInfoList != null && extraImageInfoList.size() > 0) {
                for (ImageInfo imageInfo : extraImageInfoList) {
                    // Only entries without mUrl are completed. They get a content type from
                    // isGifType, a BigSize display URL built from fromServer, isGifType, public id
                    // and idOnServer, and an "original" document URL. Entries that already have
                    // mUrl are left as they are.
                    if (TextUtils.isEmpty(imageInfo.mUrl)) {
                        imageInfo.mContentType = imageInfo.isGifType == 1 ? "image/gif" : "image/png";
                        imageInfo.mUrl = ImageUtils.makeImageUrl(imageInfo.fromServer, imageInfo.isGifType, mPublishId, imageInfo.idOnServer, ImageController.BigSize.x, ImageController.BigSize.y);
                        imageInfo.orignalUrl = ImageLoaderUtils.getDocumentPicUrl(imageInfo.idOnServer, "original");
                    }
                }
                datas = extraImageInfoList;
            } else {
                // With no usable Picture list and no non-empty ImageInfo list there is nothing to
                // show. Returning here keeps initImageGallery from running with a null datas.
                finish();
                return;
            }
        } else {
            // JS-bridge pictures map field by field. The thumbnail becomes the displayed mUrl, and
            // the original is kept in orignalUrl for the original-picture button.
            if (mFromJsBridge) {
                ArrayList<ImageInfo> list = new ArrayList<>();
                ImageInfo info;
                for (Picture p : pictures) {
                    info = new ImageInfo();
                    info.mName = p.fileName;
                    info.mUrl = p.thumbnail_pic;
                    info.orignalUrl = p.original_pic;
                    info.mContentType = p.contentType;
                    info.mSize = p.size_pic;
                    list.add(info);
                }
                datas = list;
            } else {
                datas = ImageUtils.convertPicturesToImageInfos(pictures);
            }
        }


        // Each flag defaults to the permissive value (buttons, index, save and save-or-share
        // shown), except isFromColleague and onlyShowOriginalBtn, which default to false.
        showBtns = getIntent().getBooleanExtra(EXTRA_SHOW_BTNS, true);
        showIndex = getIntent().getBooleanExtra(EXTRA_SHOW_INDEX, true);
        isCanSave = getIntent().getBooleanExtra("isCanSave", true);
        isShowSaveOrShare = getIntent().getBooleanExtra("isShowSaveOrShare", true);
        isFromColleague = getIntent().getBooleanExtra("extra_forward_isfromcolleague", false);
        onlyShowOriginalBtn = getIntent().getBooleanExtra(EXTRA_ONLY_SHOW_ORI_BTN, false);
        initImageGallery();
    }

    private boolean onlyShowOriginalBtn;
    private ArrayList<ImageInfo> extraImageInfoList;

    private boolean isFromUserInfo = false;
    private boolean isCanEdie;

    /**
     * Styles the gallery's more, edit, original and index views, wires their clicks to this
     * activity, then loads datas. Button visibility is set last, and later blocks override earlier
     * ones.
     */
    private void initImageGallery() {
        imageGallery = (KDGalleryView) findViewById(R.id.gallery);
        if (isFromUserInfo) {
            imageGallery.getMulti_images_frame_root().setBackgroundColor(getResources().getColor(R.color.full_black));
        }
        imageGallery.mMoreVew.setText(getString(com.melvenix.lib.R.string.more));
        imageGallery.mMoreVew.setTextColor(getResources().getColor(R.color.more_textcolor));
        imageGallery.mMoreVew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_fs3));
        imageGallery.mMoreVew.setBackgroundResource(R.drawable.mutil_image_moreback);

        imageGallery.Edit.setText(getString(R.string.edition));
        imageGallery.Edit.setTextColor(getResources().getColor(R.color.more_textcolor));
        imageGallery.Edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_fs3));

        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // from its minimum size first.
        Drawable top = getResources().getDrawable(R.drawable.mutil_img_edit);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        imageGallery.Edit.setCompoundDrawablePadding(20);
        imageGallery.Edit.setCompoundDrawables(top, null, null, null);

        // INVISIBLE rather than GONE keeps the Edit button's space in the layout when editing is
        // off.
        if (isCanEdie) {
            imageGallery.Edit.setVisibility(View.VISIBLE);
            imageGallery.Edit.setOnClickListener(this);
        } else {
            imageGallery.Edit.setVisibility(View.INVISIBLE);
        }
        imageGallery.tv_original.setText(getResources().getString(R.string.look_original_picture));
        imageGallery.tv_original.setTextColor(getResources().getColor(R.color.more_textcolor));
        imageGallery.tv_original.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_fs3));
        imageGallery.tv_original.setBackgroundResource(R.drawable.mutil_image_moreback);

        imageGallery.mIndifyTv.setTextColor(getResources().getColor(R.color.primary_light_fc6));
        imageGallery.mIndifyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_fs2));
        imageGallery.mIndifyTv.setBackgroundResource((R.drawable.pic_tip_number));
        imageGallery.mMoreVew.setOnClickListener(this);
        imageGallery.tv_original.setOnClickListener(this);
        imageGallery.back_tv.setOnClickListener(this);
        // The gallery shares ImageLoaderUtils' disk-cache file name generator, matching the name
        // scheme getFileInDiskCache uses in onClick.
        imageGallery.initImageLoaderNameGenerator(ImageLoaderUtils.diskCacheFileNameGenerator());
        imageGallery.setOnItemChangeListener(this);

        imageGallery.showImageList(datas);

        // The start page is applied after showImageList so the index refers to the loaded list.
        imageGallery.setCurrentIndex(currentIndex);
        // Original-only mode marks every item fromServer 1, so downOriginalImg fetches the
        // document "original" URL. This mode also reassigns extraImageInfoList to datas.
        if (onlyShowOriginalBtn) {
            imageGallery.mMoreVew.setVisibility(View.GONE);
            imageGallery.tv_original.setVisibility(View.VISIBLE);
            extraImageInfoList = datas;
            for (int i = 0; i < datas.size(); i++) {
                // 原图：fromServer设置成1
                extraImageInfoList.get(i).fromServer = 1;
                // 根据url 解析出ideOnServer
                if (!TextUtils.isEmpty(extraImageInfoList.get(i).mUrl) && extraImageInfoList.get(i).mUrl.contains("/")) {
                    // idOnServer is taken as the last path segment of mUrl. For example, "a/b/c"
                    // yields "c". URLs without a slash keep their existing idOnServer.
                    String[] str = extraImageInfoList.get(i).mUrl.split("/");
                    String idOnServer = str[str.length - 1];
                    extraImageInfoList.get(i).idOnServer = idOnServer;
                }
            }
        }

        // JS-bridge items get fromServer -1, so showOptDialog adds no forward or favorite entries,
        // since only 0 and 1 qualify. isGifType comes from the matching Picture's content type.
        // extraImageInfoList becoming non-null here turns on the size check in onItemChanged.
        if (mFromJsBridge && showBtns) {
            imageGallery.mMoreVew.setVisibility(View.VISIBLE);
            extraImageInfoList = datas;
            for (int i = 0; i < datas.size(); i++) {
                extraImageInfoList.get(i).fromServer = -1;
                extraImageInfoList.get(i).isGifType = "image/gif".equals(pictures.get(i).contentType) ? 1 : 0;
            }
        }

        // Runs after the blocks above, so a false showBtns hides both buttons even in
        // original-only or JS-bridge mode.
        if (!showBtns) {
            imageGallery.mMoreVew.setVisibility(View.GONE);
            imageGallery.tv_original.setVisibility(View.GONE);
        }

        if (!showIndex) {
            imageGallery.mIndifyTv.setVisibility(View.GONE);
        }
    }


    /**
     * Stops the task registered under mJudgeTaskId when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TaskManager.getInstance().getConcurrentEngineManager().cancelById(mJudgeTaskId, true);
    }

    /**
     * The exit animation must be set after super.finish. From user info, -1 is passed as the enter
     * animation with head_out as the exit animation; otherwise the screen slides out to the right.
     */
    @Override
    public void finish() {
        super.finish();
        if (isFromUserInfo) {
            overridePendingTransition(-1, R.anim.head_out);
        } else {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Dispatches by view identity against the gallery's own child views.
     */
    @Override
    public void onClick(View v) {
        if (v == imageGallery.mMoreVew) {
            showOptDialog();
        } else if (v == imageGallery.tv_original) {
            downOriginalImg();
        } else if (v == imageGallery.back_tv) {
            finish();
        } else if (v == imageGallery.Edit) {
            // Editing works on the disk-cached file of the current page's mUrl. If that file is
            // missing, only a toast is shown.
            File file = ImageLoaderUtils.getFileInDiskCache(datas.get(imageGallery.getCurrentItem()).mUrl);
            if (file != null && file.exists()) {
                String imgUrl = file.getAbsolutePath();
                if (TextUtils.isEmpty(imgUrl)) {
                    Toast.makeText(this, getString(R.string.local_file_not_exist), Toast.LENGTH_SHORT).show();
                } else {
                    // The editor is started on the ChatActivity that launched the gallery, so the
                    // REQUEST_EDIT_PICTURE result goes back to that ChatActivity. The output path
                    // is IMAGE_PATH plus the current millis and ".png". The gallery finishes once
                    // the file is found, whether or not the editor started.
                    if (context_ instanceof ChatActivity) {
                        EditImageActivity.start((ChatActivity) context_,
                                imgUrl,
                                FileUtils.IMAGE_PATH + System.currentTimeMillis() + ".png",
                                REQUEST_EDIT_PICTURE);
                    }
                    finish();
                }
            } else {
                Toast.makeText(this, getString(R.string.local_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Recomputes button state for the new page. tv_original is first reset to GONE, and each later
     * block may override what earlier ones set, so their order decides the final visibility.
     */
    @Override
    public void onItemChanged(int current) {
        currentIndex = current;
        imageGallery.tv_original.setVisibility(View.GONE);
        if (datas != null) {
            if (mFromJsBridge) {
                // In JS-bridge mode, once the original is in the disk cache, the item's mUrl is
                // switched to it so the original is displayed from now on.
                if (ImageLoaderUtils.isExistedInDiskCache(pictures.get(current).original_pic)) {
                    datas.get(current).mUrl = pictures.get(current).original_pic;
                }
            } else {
                // Otherwise the original-picture button appears, labelled with the file size, only
                // for items flagged isOriginal whose original is not yet cached for mPublishId.
                if (!ImageUtils.isImageOriginalInDiskCache(datas.get(current), mPublishId) && datas.get(current).isOriginal) {
                    imageGallery.tv_original.setText(getResources().getString(R.string.look_original_picture) + "(" + StringUtils.getFileSize(String.valueOf(datas.get(current).mSize)) + ")");
                    imageGallery.tv_original.setVisibility(View.VISIBLE);
                }
            }

            if (datas.get(current).isSecFile) {
                imageGallery.mMoreVew.setVisibility(View.GONE);
            } else {
                imageGallery.mMoreVew.setVisibility(View.VISIBLE);
            }
        }
        if (!showBtns) {
            imageGallery.mMoreVew.setVisibility(View.GONE);
            imageGallery.tv_original.setVisibility(View.GONE);
        }

        if (onlyShowOriginalBtn) {
            imageGallery.mMoreVew.setVisibility(View.GONE);
            imageGallery.tv_original.setVisibility(View.VISIBLE);
        }

        if (mFromJsBridge && showBtns) {
            imageGallery.mMoreVew.setVisibility(View.VISIBLE);
        }
        if (mFromJsBridge && extraImageInfoList != null) {
            // Shown with the size when mSize > 0 and the original is not the cached, displayed
            // URL. For example, after the swap above puts a cached original into mUrl, both parts
            // are false and the button becomes INVISIBLE. With mSize 0 it is always INVISIBLE.
            if (extraImageInfoList.get(current).mSize > 0 && (!datas.get(current).mUrl.equals(pictures.get(current).original_pic) || !ImageLoaderUtils.isExistedInDiskCache(pictures.get(current).original_pic))) {
                imageGallery.tv_original.setText(getString(R.string.look_original_picture) + "(" + StringUtils.getFileSize(String.valueOf(extraImageInfoList.get(current).mSize)) + ")");
                imageGallery.tv_original.setVisibility(View.VISIBLE);
            } else {
                imageGallery.tv_original.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * A long press opens the same options dialog as the more button.
     */
    @Override
    public void onItemLongClick(int current) {
        showOptDialog();
    }

    /**
     * Loads the current page's original and shows download progress in tv_original. The default
     * URL is makeImageUrl with fromServer 0 and size 0×0. Document items (fromServer 1) use the
     * "original" document URL, and JS-bridge items use their Picture's original_pic.
     */
    private void downOriginalImg() {
        if (datas != null) {
            final int index = imageGallery.getCurrentItem();
            String url = ImageUtils.makeImageUrl(0, datas.get(index).isGifType, mPublishId,
                    datas.get(index).idOnServer, 0, 0);
            if (datas.get(imageGallery.getCurrentItem()).fromServer == 1) {
                url = ImageLoaderUtils.getDocumentPicUrl(datas.get(index).idOnServer, "original");
            } else if (mFromJsBridge) {
                url = pictures.get(index).original_pic;
            }

            //加载原图原图
            if (datas != null) {
                String mUrl = datas.get(imageGallery.getCurrentItem()).mUrl;
                int currentIndex = this.currentIndex;
                // mUrl is replaced before loading, so the adapter refresh below and later cache
                // checks in onItemChanged see the original URL.
                datas.get(imageGallery.getCurrentItem()).mUrl = url;
                final String finalUrl = url;
                final ImageView imageView = ((KDUrlTouchImageView) imageGallery.getCurrentView()).getImageView();
                ImageLoaderUtils.displayImage(this, finalUrl, R.drawable.no_photo,
                        new ImageLoaderUtils.ILoadProgressListener() {
                            @Override
                            public void onConnecting() {
                                imageGallery.tv_original.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onDownloading(long downloaded, long length) {
                                // Percent is downloaded over total with one decimal place. For
                                // example, 512 of 2048 bytes gives "(25.0%)" appended to the
                                // label.
                                imageGallery.tv_original.setText(getResources().getString(R.string.look_original_picture) + "(" + String.format("%.1f%%)", downloaded * 100.0f / length));
                            }

                            @Override
                            public void onDownloaded() {

                            }

                            @Override
                            public void onDelivered() {
                                // Once delivered, the button hides but keeps its space.
                                imageGallery.tv_original.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void progress(int progress) {

                            }

                            @Override
                            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                // GIF originals are set straight onto the ImageView as a bitmap.
                                // Other images pass the URL to the touch view through
                                // setOriginalUrl.
                                if (datas.get(index).isGifType == 1) {
                                    imageView.setImageBitmap(bitmap);
                                } else {
                                    ((KDUrlTouchImageView) imageGallery.getCurrentView()).setOriginalUrl(finalUrl);
                                }
                            }
                        });
                imageGallery.mAdapter.notifyDataSetChanged();
            }
        }
    }

    private DialogBottom dialog;
    List<Integer> itemIDs;

    /**
     * Does nothing when buttons are off, the index is past the end of datas, or the item is a sec
     * file. The dialog object is reused, but itemIDs is rebuilt on each call in this order:
     * forward, favorite, save, cancel. A QR entry may be inserted later.
     */
    private void showOptDialog() {
        if (showBtns) {
            final int index = imageGallery.getCurrentItem();
            if (datas == null || datas.size() - 1 < index) return;
            if (datas.get(index).isSecFile) {
                return;
            }
            if (dialog == null) {
                dialog = new DialogBottom(this);
            }
            itemIDs = new ArrayList<Integer>();
            // Forward and favorite are offered only for server images (fromServer 0 or 1) and only
            // when isShowSaveOrShare is set.
            if (1 == datas.get(index).fromServer || 0 == datas.get(index).fromServer) {
                if (isShowSaveOrShare) {
                    // For group types 3 through 8, forwarding depends only on whether the first
                    // participant allows inside sharing. An empty participant list means no
                    // forward entry.
                    if (group != null && (group.groupType >= 3 && group.groupType <= 8)) {
                        List<PersonDetail> data = group.paticipant;
                        if (data != null && data.size() > 0) {
                            PersonDetail personDetail = data.get(0);
                            if (personDetail.isCanShareInside()) {
                                itemIDs.add(com.melvenix.lib.R.string.titlebar_popupwinodw_item_zf);
                            }
                        }
                    } else if ("0".equals(ShellSPConfigModule.getInstance().isMessageCanTrans()) || "2".equals(ShellSPConfigModule.getInstance().isMessageCanTrans())) {
                        // Other chats use the global transfer setting: values "0" or "2" allow
                        // forwarding, and only when a group was passed.
                        if (group != null) //群聊图片转发
                            itemIDs.add(com.melvenix.lib.R.string.titlebar_popupwinodw_item_zf);
                    }

                    // Favorite is added for every server image once isShowSaveOrShare holds,
                    // independent of the forward rules.
                    itemIDs.add(com.melvenix.lib.R.string.titlebar_popupwinodw_item_sc);
                }
            }


            // Looks for a local copy of the image: first IMAGE_PATH plus the MD5-based name of
            // mUrl (or of orignalUrl when mUrl is blank), then Glide's disk cache for the same
            // URL.
            String filePath = FileUtils.IMAGE_PATH;
            if (!StringUtils.isBlank(datas.get(index).mUrl)) {
                filePath += mFileNameGenerator.generate(datas.get(index).mUrl);
            } else {
                filePath += mFileNameGenerator.generate(datas.get(index).orignalUrl);
            }

            File temp = new File(filePath);
            if (temp == null || !temp.exists()) {
                String url;
                if (!StringUtils.isBlank(datas.get(index).mUrl)) {
                    url = datas.get(index).mUrl;
                } else {
                    url = datas.get(index).orignalUrl;
                }
                temp = GlideImageLoader.findInDiskCache(this, url);
            }
            if (isCanSave) {
                itemIDs.add(R.string.save_to_local);
            }
            // Cancel is always the last entry, which judgeQrCodeImage relies on when it inserts
            // the QR entry.
            itemIDs.add(R.string.btn_dialog_cancel);
            // Only a file that exists locally is scanned for a QR code. Otherwise the dialog opens
            // at once without that entry.
            if (null != temp && temp.exists()) {
                judgeQrCodeImage(temp.getAbsolutePath(), index);
            } else {
                showOptionDialogNoQrcode(index);
            }
        }
    }

    /**
     * Produces the MD5-based file names used to find saved copies under IMAGE_PATH.
     */
    FileNameGenerator mFileNameGenerator = new Md5FileNameGenerator();

    /**
     * 分享图片
     */
    private void shareImage(final int index) {
        // Loads the message for the image off the UI thread. run reads the cached message by
        // msgId, copies the item's fromServer into it and adds it to recMsgs. success then opens
        // the contact picker with that list.
        final ArrayList<RecMessageItem> recMsgs = new ArrayList<RecMessageItem>();
        TaskManager.getInstance().runInConcurrentTaskManager(recMsgs,
                new TaskManager.TaskRunnable<ArrayList<RecMessageItem>>() {

                    @Override
                    public void success(ArrayList<RecMessageItem> arg0) {
                        ActivityIntentTools.gotoPersonContactsSelectAndShare(MultiImagesFrameActivity.this, arg0, null);
                    }

                    @Override
                    public void run(ArrayList<RecMessageItem> arg0) throws AbsException {
                        RecMessageItem messageItem = MsgCacheItem.loadMsg(datas.get(index).msgId);
                        messageItem.from_server = datas.get(index).fromServer;
                        recMsgs.add(messageItem);
                    }


                    @Override
                    public void fail(ArrayList<RecMessageItem> arg0, AbsException arg1) {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Cancels the task under mTaskId before the base class tears the activity down.
        TaskManager.getInstance().getConcurrentEngineManager().cancelById(mTaskId, true);
        super.onDestroy();
    }

    private int mTaskId;
    private int mJudgeTaskId = -1;


    /**
     * Set only by the nine-argument launcher. The Edit action uses it when it is a ChatActivity.
     */
    public static Context context_;
    /**
     * Request code passed with ChatActivity to EditImageActivity.start, so ChatActivity gets the
     * edited picture's result.
     */
    public static final int REQUEST_EDIT_PICTURE = 8215;
    private Group group;

    private void judgeQrCodeImage(String filePath, final int index) {

        // Operation type 4 scans the file at filePath. The dialog is shown on both success and
        // failure, so the QR step only adds an entry and never blocks the menu.
        QrCodeTaskManager.getCurrentOperType(this, 4, filePath).startOperateQrCode(new IQrCodeResultCallBack() {
            @Override
            public void onResultSuccess(int type, Object object) {
                // 是二维码图片，增加 识别二维码的选项
                if (!StringUtils.isStickBlank(object.toString())) {
                    // For a QR image the QR entry is inserted before the cancel entry of the
                    // list built in showOptDialog.
                    itemIDs.add(itemIDs.size() - 1, R.string.btn_dialog_qrcode);
                    QRImageText = object.toString();
                }
                showOptionDialogNoQrcode(index);
            }

            @Override
            public void onResultFail(String exception) {
                LogUtil.d("QRcodeImageF" + exception);
                showOptionDialogNoQrcode(index);
            }
        });
    }

    private void showOptionDialogNoQrcode(final int index) {
        // Dismisses first, then dispatches on the string resource id of the tapped entry. The ids
        // come from itemIDs, so only entries added in showOptDialog or judgeQrCodeImage can arrive
        // here.
        dialog.setItemStrsAndListeners(itemIDs, new DialogBottom.DialogBottomItemStrIDsListener() {

            @Override
            public void onItemStrClick(int strID) {
                dialog.dismiss();
                switch (strID) {
                    case R.string.save_to_local: //保存到本地
                        imageGallery.saveToGallery();
                        break;
                    case R.string.btn_dialog_qrcode://二维码识别
                        if (!StringUtils.isStickBlank(QRImageText)) {
                            decodeTheQrImageText(QRImageText);
                        }
                        break;

                    case com.melvenix.lib.R.string.titlebar_popupwinodw_item_zf://转发
                        shareImage(index);
                        break;

                    case com.melvenix.lib.R.string.titlebar_popupwinodw_item_sc://收藏
                        try {
                            // Server images with fromServer 0 are favorited by idOnXtServer, and
                            // others by idOnServer. A JSONException shows a failure toast.
                            DocFileUtil.collectionFile((MultiImagesFrameActivity.this.datas.get(index).fromServer == 0) ?
                                            MultiImagesFrameActivity.this.datas.get(index).idOnXtServer :
                                            MultiImagesFrameActivity.this.datas.get(index).idOnServer,
                                    MultiImagesFrameActivity.this);
                        } catch (JSONException e) {
                            Toast.makeText(MultiImagesFrameActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Text of the last QR code recognized. It is read when the QR entry is tapped and replaced on
     * each successful scan.
     */
    private String QRImageText;

    // 解析二维码图片内容
    private void decodeTheQrImageText(String qrdoceText) {

        // Operation type 2 acts on the recognized text rather than a file. The success callback
        // does nothing here, and a failure shows the analysis-failed toast.
        QrCodeTaskManager.getCurrentOperType(this, 2, qrdoceText).startOperateQrCode(new IQrCodeResultCallBack() {
            @Override
            public void onResultSuccess(int type, Object object) {
            }

            @Override
            public void onResultFail(String exception) {
                ToastUtils.showMessage(MultiImagesFrameActivity.this, MultiImagesFrameActivity.this.getResources().getString(R.string.code_analysis_failed));
            }
        });
    }
}
