/*
 * Supplies banner cells to a list-style adapter view from a list of banner records; each cell is
 * an image with a shortened caption. Views are recycled through a holder stored as the view's tag.
 * Tapping an image opens NewsWebViewActivity with the record's URL and title, but only when the
 * URL has text. The list can be replaced, which notifies observers, or have one record removed by
 * message id.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.dao.BannerData;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class BannerImagePagerAdapter extends BaseAdapter {

    private boolean isInfiniteLoop;
    private Context context;
    private List<BannerData.DataBean> dataBeanList;
    private int size;


    public BannerImagePagerAdapter(Context context) {
        this.context = context;
        this.dataBeanList = new ArrayList<BannerData.DataBean>();
        isInfiniteLoop = false;

    }

    public void setDataBeanList(List<BannerData.DataBean> list) {
        this.dataBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    public void deleteItem(String id) {
        // Removes only the first record whose message id matches. Breaking right after the removal
        // also keeps the for-each loop from going on over the changed list.
        for (BannerData.DataBean item : dataBeanList) {
            if (item.getMsgId().equals(id)) {
                dataBeanList.remove(item);
                break;
            }
        }

    }

    private int getPosition(int position) {
        return position;
    }


    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the record, so callers that need the data must index
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A new view stores its holder as the tag, and a recycled view reads it back, so the view
        // lookups run once per view.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.banner_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_banner);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_bannertitie);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (dataBeanList.size() > 0) {
            // With an empty list the view is returned unfilled. The image loads from the record's
            // index URL, with notif_icon passed as its default image.
            ImageLoaderUtils.displayImage(context, dataBeanList.get(position).getIndexUrl(), holder.imageView, R.drawable.notif_icon);

            String title = dataBeanList.get(position).getText();
            // Captions over 25 characters are cut to the first 25 plus "...", so a 30-character
            // text shows 25 characters and the dots, while a 25-character text shows whole.
            if (title.length() <= 25) {
                holder.tv_title.setText(title);
            } else {
                holder.tv_title.setText(title.substring(0, 25) + "...");
            }


            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list is read again at tap time, so the record used is whatever sits at
                    // this position then. The caption shown comes from getText, while the title
                    // passed on comes from getTitle.
                    if (dataBeanList.size() > 0) {
                        String url = dataBeanList.get(position).getUrl();
                        if (StringUtils.hasText(url)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("webviewUrl", url);
                            bundle.putString("titleName", dataBeanList.get(position).getTitle());
                            intent.putExtras(bundle);
                            intent.setClass(context, NewsWebViewActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }

            });
        }
        return view;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public BannerImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {

        ImageView imageView;
        TextView tv_title;
    }
}
