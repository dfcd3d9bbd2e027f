/*
 * Gathers the content, picture address, sound flag and two button listeners through setters; show
 * builds a new MyDialogBase from them on the given activity each time it is called. The picture
 * row appears only for a non-empty address. The left button is the ignore action and the right the
 * join action.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;

/**
 * What an invitation dialog shows (text, the group's picture, whether to ring, the two buttons),
 * gathered off screen and shown later on an activity by show().
 */
public class DialogBuilder {

    private String content;
    private String headerUrl;
    private boolean sound;
    private MyDialogBase.onBtnClickListener leftBtnClick;
    private MyDialogBase.onBtnClickListener rightBtnClick;

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setLeftBtnClick(MyDialogBase.onBtnClickListener listener) {
        leftBtnClick = listener;
    }

    public void setRightBtnClick(MyDialogBase.onBtnClickListener listener) {
        rightBtnClick = listener;
    }

    /** Shows the dialog on the activity, ringing once if asked to. */
    public MyDialogBase show(Activity activity) {
        MyDialogBase dialog = new MyDialogBase(activity);
        dialog.setTitleAndContent(null, content);
        // For a null or empty address no picture is added and extraLayout is not made visible
        // here.
        if (!TextUtils.isEmpty(headerUrl)) {
            ImageView header = new ImageView(activity);
            int size = activity.getResources().getDimensionPixelSize(R.dimen.dialog_header_size);
            dialog.extraLayout.addView(header, new LinearLayout.LayoutParams(size, size));
            dialog.extraLayout.setVisibility(android.view.View.VISIBLE);
            ImageLoaderUtils.displayImage(activity, headerUrl, header, R.drawable.common_img_people);
        }
        dialog.setButtons(activity.getString(R.string.dialog_invite_ignore), leftBtnClick,
                activity.getString(R.string.dialog_invite_join), rightBtnClick);
        dialog.show();
        // The sound plays only after the dialog is shown; with no notification ringtone available
        // it is skipped.
        if (sound) {
            Ringtone ringtone = RingtoneManager.getRingtone(activity,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        // The dialog is returned so the caller can dismiss or change it.
        return dialog;
    }
}
