/*
 * Shifts every data row down by one when a header view is set. getItemCount then adds one, and
 * position 0 reports TYPE_HEADER and gets a bare holder with nothing bound. Every other position
 * is shifted back by one before onBind sees it. With no header, adapter positions equal data
 * positions.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T with an optional header row at position 0 (view type 0);
 * subclasses make their rows in onCreate and fill them in onBind with the row's data position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    protected List<T> mDatas = new ArrayList<T>();
    private View mHeaderView;

    public View getHeaderView() {
        return mHeaderView;
    }

    /** The list itself is kept (changes to it show after a notify); null means none. */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header.
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER && mHeaderView != null) {
            return;
        }
        // With a header, adapter position 3 binds mDatas.get(2).
        int real = mHeaderView == null ? position : position - 1;
        onBind(holder, real, mDatas.get(real));
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);
}
