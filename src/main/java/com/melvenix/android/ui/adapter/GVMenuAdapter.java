package com.melvenix.android.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.domain.GridMenuItem;
import com.melvenix.android.ui.view.MutilClickGesture;
import com.melvenix.client.R;

import java.util.List;

/**
 * The home window's bottom tab bar: one icon and label per tab (the selected one with its down
 * icon), an unread badge per tab, the message tab's taps through the double-tap gesture. With
 * saving on, a dragged order is kept in the preferences and given back by getLocalListDatas.
 */
public class GVMenuAdapter extends BaseAdapter {
    private static final String PREFS = "gv_menu";
    private static final String KEY_ITEMS = "items";

    private final Context context;
    private final List<GridMenuItem> items;
    private final SparseIntArray unread = new SparseIntArray();
    private boolean isNeedSave = true;
    private MutilClickGesture gesture;

    public GVMenuAdapter(Context context, List<GridMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setIsNeedSave(boolean isNeedSave) {
        this.isNeedSave = isNeedSave;
    }

    public void setMutilClickGesture(MutilClickGesture gesture) {
        this.gesture = gesture;
        notifyDataSetChanged();
    }

    /** A drag moved the tab at from to to. */
    public void onChange(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
            return;
        }
        GridMenuItem moved = items.remove(from);
        items.add(to, moved);
        notifyDataSetChanged();
    }

    public void saveListDatas() {
        if (isNeedSave) {
            prefs().edit().putString(KEY_ITEMS, new Gson().toJson(items)).apply();
        }
    }

    /** The saved tab order, or null when saving is off or nothing was saved. */
    public List<GridMenuItem> getLocalListDatas() {
        if (!isNeedSave) {
            return null;
        }
        String json = prefs().getString(KEY_ITEMS, null);
        return json == null ? null : new Gson().<List<GridMenuItem>>fromJson(json, new TypeToken<List<GridMenuItem>>() {
        }.getType());
    }

    public int getCurrentSelection() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemSelected) {
                return i;
            }
        }
        return 0;
    }

    public void setSelectedIconRes(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).itemSelected = i == position;
        }
        notifyDataSetChanged();
    }

    /** The position of the tab with this label, or -1. */
    public int getPositionByStrRid(int strRid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemStrRid == strRid) {
                return i;
            }
        }
        return -1;
    }

    /** type 1: the count itself ("99+" above 99); other types a dot. 0 hides the badge. */
    public void setItemUnreadCount(int position, int count, int type) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        unread.put(position, count <= 0 ? 0 : (type == 1 ? count : -1));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.footer_menu_item, parent, false);
        }
        GridMenuItem item = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.footer_menu_icon);
        TextView text = (TextView) convertView.findViewById(R.id.footer_menu_text);
        TextView badge = (TextView) convertView.findViewById(R.id.footer_menu_unread);
        icon.setImageResource(item.itemSelected ? item.iconDownRid : item.iconNormalRid);
        text.setText(item.itemStr);
        text.setSelected(item.itemSelected);
        int count = unread.get(position);
        badge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        badge.setText(count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "");
        if (gesture != null && item.itemStrRid == R.string.footer_menu_message) {
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gesture.onTouchEvent(event);
                }
            });
        } else {
            convertView.setOnTouchListener(null);
        }
        return convertView;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
