/*
 * Adds a row of receiver pictures in extraLayout to the custom dialog. setReceivers clears the
 * row, adds one fixed-size ImageView per picture through addIcon, and hides the row when nothing
 * was added.
 */
package com.dornemex.eas.eclite.support.lib;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;

import java.util.List;

/** Confirms forwarding to a chat: shows who receives it (up to five portraits) above the message. */
public class MyDialogRelay extends MyDialogBase {

    /**
     * Receivers past this count get no portrait. With eight persons, only the first five appear.
     */
    private static final int MAX_AVATARS = 5;

    public MyDialogRelay(Context context) {
        super(context);
    }

    /** The receivers' portraits; without receivers, the picture at iconUrl, else the drawable iconRes (if > 0). */
    public void setReceivers(List<PersonDetail> persons, int iconRes, String iconUrl) {
        // Clearing first lets setReceivers be called again without stacking icons from an earlier
        // call.
        extraLayout.removeAllViews();
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_header_size);
        if (persons != null && !persons.isEmpty()) {
            for (int i = 0; i < persons.size() && i < MAX_AVATARS; i++) {
                ImageLoaderUtils.displayImage(getContext(), persons.get(i).photoUrl, addIcon(size), R.drawable.common_img_people);
            }
        } else if (iconUrl != null && iconUrl.length() > 0) {
            ImageLoaderUtils.displayImage(getContext(), iconUrl, addIcon(size), R.drawable.common_img_people);
        } else if (iconRes > 0) {
            addIcon(size).setImageResource(iconRes);
        }
        // Showing the row only when it has children avoids an empty gap when there are no persons,
        // no URL and iconRes is 0.
        extraLayout.setVisibility(extraLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private ImageView addIcon(int size) {
        ImageView icon = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        // The right margin is a sixth of the icon size, e.g. 12 px for a 72 px header size.
        lp.rightMargin = size / 6;
        extraLayout.addView(icon, lp);
        return icon;
    }
}
