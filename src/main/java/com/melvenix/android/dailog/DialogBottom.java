/*
 * A full-width menu anchored to the bottom of the screen. Its rows are built in code into one
 * vertical LinearLayout, each inflated from a row layout with its own listener. Each fill removes
 * the previous rows. initItems takes texts, shows the menu, and on a tap dismisses before
 * reporting the index. setItemStrsAndListeners takes string ids and reports the tapped id, but
 * neither shows nor dismisses.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** A menu that rises from the bottom of the screen: one row per item, a tap reports the row. */
public class DialogBottom extends Dialog {

    public interface DialogBottomItemListener {
        void onItemClick(int position);
    }

    public interface DialogBottomItemStrIDsListener {
        void onItemStrClick(int strID);
    }

    private final LinearLayout content;

    public DialogBottom(Activity activity) {
        super(activity);
        // A window feature must be requested before setContentView; Android throws if it comes
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.popup_bg);
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as its rows, at the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Sets the rows from texts and shows the menu; the listener gets the tapped row's position. */
    public void initItems(List<String> items, final DialogBottomItemListener listener) {
        content.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            addRow(items.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is dismissed before the listener runs, so the listener may open
                    // another dialog.
                    dismiss();
                    listener.onItemClick(position);
                }
            });
        }
        show();
    }

    /** Sets the rows from string ids; the listener gets the tapped row's string id. */
    public void setItemStrsAndListeners(List<Integer> strIds, final DialogBottomItemStrIDsListener listener) {
        content.removeAllViews();
        // A copy is iterated, so later changes to the caller's list do not alter the rows built
        // here.
        for (final Integer id : new ArrayList<Integer>(strIds)) {
            addRow(getContext().getString(id), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike initItems there is no dismiss here, and the caller must also call
                    // show.
                    listener.onItemStrClick(id);
                }
            });
        }
    }

    private void addRow(String text, View.OnClickListener listener) {
        // Inflated against content so the row's layout params apply, but not attached until
        // addView.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.status_popup_item, content, false);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setOnClickListener(listener);
        content.addView(row);
    }
}
