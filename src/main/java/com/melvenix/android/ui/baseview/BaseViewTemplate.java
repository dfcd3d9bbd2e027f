/*
 * Binds list rows through a holder cached on each row view, so a recycled view reuses the holder
 * it got the first time instead of building a new one.
 */
package com.melvenix.android.ui.baseview;

import android.view.View;

/**
 * A list row drawn by one shared template: initViewHolder takes the row's holder from its view
 * (made with returnNewViewHolder and kept as the view's tag the first time), bindView fills it.
 */
public abstract class BaseViewTemplate<D, H> {
    protected H mHolder;

    @SuppressWarnings("unchecked")
    public void initViewHolder(View convertView) {
        Object tag = convertView.getTag();
        // Only a fresh view builds a holder; a recycled view already carries one as its tag.
        if (tag == null) {
            tag = returnNewViewHolder(convertView);
            convertView.setTag(tag);
        }
        mHolder = (H) tag;
    }

    public abstract H returnNewViewHolder(View convertView);

    public abstract void bindView(D data);
}
