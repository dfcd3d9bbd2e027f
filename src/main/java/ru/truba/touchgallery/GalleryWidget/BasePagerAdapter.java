/*
 * Base pager adapter over a list of items whose subclasses build the page views. It tracks the
 * primary page's view and position, notifies the listener only when the position changes, and
 * removes a page's view when the pager destroys it.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片分页的基础适配器: 记录当前页和当前页的视图, 当前页变化时通知监听者。
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected final Context mContext;
    protected final List<T> mResources;
    /**
     * Starts at -1 so the first setPrimaryItem call, even for page 0, counts as a change.
     */
    protected int mCurrentPosition = -1;
    protected View mCurrentView;
    protected OnItemChangeListener mOnItemChangeListener;

    public BasePagerAdapter(Context context, List<T> resources) {
        mContext = context;
        mResources = resources;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The view is refreshed on every call, even when the position is unchanged.
        mCurrentView = (View) object;
        if (mCurrentPosition == position) return;
        mCurrentPosition = position;
        if (mOnItemChangeListener != null) mOnItemChangeListener.onItemChange(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, so instantiateItem must return the View it adds; destroyItem
        // relies on this when it casts.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** 数据变化后全部页面重新绑定 */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * This class calls only onItemChange; the click callbacks are never invoked here.
     */
    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);

        void onItemClick(int currentPosition, Object... params);

        void onItemLongClick(int currentPosition, Object... params);
    }
}
