/*
 * A drop-down menu made of a vertical list of text rows, each with an icon on its left. setItem
 * rebuilds the rows from a map of string id to drawable id. Each pair is wrapped in a
 * StatusPopWindowItem, which the click listener receives. showwindow then places the menu under an
 * anchor view. The list starts empty, so setItem should come before showwindow.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.ui.baseview.impl.StatusPopWindowItem;
import com.melvenix.client.R;

import java.util.Map;

/** The title bar's drop-down menu: one row (text and icon) per item, a tap hands the item on. */
public class StatusPopUpWindow extends PopupWindow {

    /**
     * Generic in the item type it hands back; this menu passes StatusPopWindowItem.
     */
    public interface StatusPopUpWindowItemClickListener<T> {
        void onitemclick(T t);
    }

    /**
     * The root of the pop-up, which setItem clears and fills again.
     */
    private final LinearLayout content;

    public StatusPopUpWindow(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.popup_bg);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background. Together with focusable and outside-touchable, this lets a
        // touch outside or back close the menu.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Items: string id of the text to its icon's drawable id, in order. */
    public void setItem(Activity activity, Map<Integer, Integer> items,
                        final StatusPopUpWindowItemClickListener<StatusPopWindowItem> listener) {
        // Clears the old rows, so a second call replaces the menu instead of adding to it.
        content.removeAllViews();
        // Rows follow the map's iteration order. A LinkedHashMap keeps the order it was filled in,
        // while a HashMap gives no fixed order.
        for (Map.Entry<Integer, Integer> e : items.entrySet()) {
            final StatusPopWindowItem item = new StatusPopWindowItem(e.getKey(), e.getValue());
            // Inflated with content as the parent for layout params but not attached, then added
            // below. The layout's root must be a TextView or the cast fails.
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.status_popup_item, content, false);
            row.setText(item.titleid);
            // The icon goes on the left only; the zeros leave the other sides empty.
            row.setCompoundDrawablesWithIntrinsicBounds(item.iconid, 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does not close the menu. The listener has to dismiss it if that is
                    // wanted.
                    if (listener != null) {
                        listener.onitemclick(item);
                    }
                }
            });
            content.addView(row);
        }
    }

    /** Shows the menu below the given view. */
    public void showwindow(View anchor) {
        showAsDropDown(anchor);
    }
}
