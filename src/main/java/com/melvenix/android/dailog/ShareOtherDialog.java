package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melvenix.android.domain.MediaMessage;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** Shares a page or message (its text and link) to other apps: SMS (can be hidden) or any app. */
public class ShareOtherDialog {
    private final Activity activity;
    private boolean hideSMS;

    public ShareOtherDialog(Activity activity) {
        this.activity = activity;
    }

    public void setHideSMS(boolean hideSMS) {
        this.hideSMS = hideSMS;
    }

    /** Shows the choice; the picked way gets the share's text with its link. */
    public void initShareDetails(final MediaMessage media) {
        final String text = MediaMessage.getContentWithUrl(media);
        final List<String> ways = new ArrayList<String>();
        if (!hideSMS) {
            ways.add(activity.getString(R.string.share_sms));
        }
        ways.add(activity.getString(R.string.share_other_apps));
        new AlertDialog.Builder(activity).setTitle(R.string.share_to_other)
                .setItems(ways.toArray(new String[ways.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!hideSMS && which == 0) {
                            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                            sms.putExtra("sms_body", text);
                            activity.startActivity(sms);
                            return;
                        }
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, media.shareTitle);
                        send.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_to_other)));
                    }
                }).show();
    }

    /** One way to share in the choice: its title and its MediaMessage.shareTarget. */
    public static class ShareItem {
        public final String title;
        public final int shareTarget;

        public ShareItem(String title, int shareTarget) {
            this.title = title;
            this.shareTarget = shareTarget;
        }
    }
}
