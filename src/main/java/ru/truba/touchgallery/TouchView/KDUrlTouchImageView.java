/*
 * A FrameLayout that fills itself with one ImageView and shows the picture at a given address.
 * Glide loads the picture, scaled to fit, and the last address set is kept for getUrl. The view
 * registers no listeners of its own, so clicks go to whatever the owner sets on the frame.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 按地址显示一张图片的页面视图; 点击和长按交给外层的监听。
 */
public class KDUrlTouchImageView extends FrameLayout {
    private final ImageView mImageView;
    private String mUrl;

    public KDUrlTouchImageView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Listeners sit on the frame, so the child copies the frame's pressed and selected state
        // to show touch feedback.
        mImageView.setDuplicateParentStateEnabled(true);
        addView(mImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
        // DiskCacheStrategy.SOURCE keeps the downloaded source data in the disk cache, not the
        // resized result. Each call starts a new load into the same ImageView, and Glide cancels
        // the request that target had before.
        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImageView);
    }

    /** 原图已下载: 用原图地址重新显示 */
    public void setOriginalUrl(String url) {
        setUrl(url);
    }
}
