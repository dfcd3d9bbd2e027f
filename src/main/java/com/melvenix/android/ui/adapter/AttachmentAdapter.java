/*
 * Backs a grid of attachment thumbnails. getCount is the attachment count plus one trailing add
 * tile, unless setIsHideAdd(true) was called. getItem returns the shared addItem for that last
 * position, so callers can recognise it by its UNKNOW type. getView reuses any ImageView it is
 * given and sizes it to a 72 dp square. It loads each attachment from its local original path, and
 * draws iconId directly for the add tile. The setters only store values, so the grid needs
 * notifyDataSetChanged to show them.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of a check-in: the attachments' pictures (rounded by the corner radius), then an
 * "add" tile with the given icon unless hidden; the add tile's item has type UNKNOW.
 */
public class AttachmentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * One shared item stands for the add tile; the constructor marks it UNKNOW.
     */
    private final StatusAttachment addItem = new StatusAttachment();
    private List<StatusAttachment> attachments = new ArrayList<StatusAttachment>();
    private int iconId;
    private int corner;
    private boolean hideAdd;

    public AttachmentAdapter(Context context) {
        this.context = context;
        addItem.setType(StatusAttachment.AttachmentType.UNKNOW);
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    public void setAttachmentData(List<StatusAttachment> attachments) {
        // The given list is kept as is, not copied, and null becomes an empty list so getCount can
        // size it.
        this.attachments = attachments == null ? new ArrayList<StatusAttachment>() : attachments;
    }

    public void setIsHideAdd(boolean hideAdd) {
        this.hideAdd = hideAdd;
    }

    @Override
    public int getCount() {
        return attachments.size() + (hideAdd ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        return position < attachments.size() ? attachments.get(position) : addItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 72 dp converted to pixels, for example 216 px at density 3.
        int side = (int) (72 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(side, side));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < attachments.size()) {
            // The original URL is treated as a local file path, and iconId is passed to the loader
            // along with the corner radius.
            ImageLoaderUtils.displayImage(context, "file://" + attachments.get(position).getOriginalUrl(), image, iconId, false, corner);
        } else {
            image.setImageResource(iconId);
        }
        return image;
    }
}
