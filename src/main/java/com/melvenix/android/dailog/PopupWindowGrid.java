/*
 * Builds a full-width pop-up whose height follows its content, a four-column GridView on the
 * pop-up colour.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.melvenix.client.R;

/** A pop-up holding a four-column grid of choices. */
public class PopupWindowGrid extends PopupWindow {

    public PopupWindowGrid(Activity activity) {
        super(activity);
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(4);
        gridView.setBackgroundResource(R.color.popup_bg);
        setContentView(gridView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background. Together with focusable and outside-touchable, this lets a
        // touch outside or back close the pop-up.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
