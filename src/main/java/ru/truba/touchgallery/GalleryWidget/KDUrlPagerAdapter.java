/*
 * Builds one page per ImageInfo for a pager, each page a KDUrlTouchImageView loaded from the
 * entry's mUrl, or from orignalUrl when mUrl is empty. The context, the list of entries and the
 * item listener all come from BasePagerAdapter. Taps and long presses on a page are passed on,
 * with the page's position, to that listener, which may be null.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.truba.touchgallery.TouchView.KDUrlTouchImageView;
import ru.truba.touchgallery.bean.ImageInfo;

/**
 * 按地址加载图片的分页适配器, 每页一个 KDUrlTouchImageView; 页面地址取 mUrl, 为空时取原图地址。
 */
public class KDUrlPagerAdapter extends BasePagerAdapter<ImageInfo> {

    public KDUrlPagerAdapter(Context context, List<ImageInfo> resources) {
        super(context, resources);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        KDUrlTouchImageView view = new KDUrlTouchImageView(mContext);
        ImageInfo info = mResources.get(position);
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case falls
        // back to the original address.
        view.setUrl(TextUtils.isEmpty(info.mUrl) ? info.orignalUrl : info.mUrl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is built, so the listener gets the index the
                // page was created for. The null check lets the adapter work with no listener set.
                if (mOnItemChangeListener != null) mOnItemChangeListener.onItemClick(position);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemChangeListener != null) mOnItemChangeListener.onItemLongClick(position);
                // Returning true consumes the long press, so Android does not also deliver a click
                // for the same touch.
                return true;
            }
        });
        // The pager contract expects instantiateItem to add the page to the container itself. The
        // returned view is the object the pager later hands back for this page.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }
}
