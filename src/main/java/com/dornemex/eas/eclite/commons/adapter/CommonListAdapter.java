/*
 * A BaseAdapter that keeps its own copy of the items and inflates rows from one layout id. getView
 * reuses a recycled row when it is given one, then hands the row to the subclass's render.
 */
package com.dornemex.eas.eclite.commons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over one row layout: subclasses fill a row in render; reload swaps the data. */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final int layoutId;
    /**
     * Owned by the adapter. reload copies into it, so later changes to the caller's list do not
     * show until reload is called again.
     */
    private final List<T> datas = new ArrayList<T>();

    public CommonListAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    /** Shows the given items instead of the current ones. */
    public void reload(List<T> items) {
        // Clearing first means a null or empty list leaves the adapter showing nothing.
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated against the parent but not attached to it, because the list
        // attaches the returned view itself. A reused row keeps what an earlier item set on it, so
        // render must set every view it uses.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        render(getItem(position), view, position);
        return view;
    }

    protected abstract void render(T item, View view, int position);
}
