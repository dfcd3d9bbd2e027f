/*
 * Shows a list of ways to share and sends the given MediaMessage by the one picked.
 * initShareDetails builds ShareItem pairs of a label and a shareTarget, then shows the labels. A
 * tap writes the item's shareTarget into the message: a nonzero target goes to SharedUtil, and
 * zero opens the system chooser with plain text. Call setHideSMS before initShareDetails to leave
 * out the SMS entry.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvenix.android.domain.MediaMessage;
import com.melvenix.client.R;
import com.zenleMex.checkin.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/** Shares a page or message to WeChat, moments, QQ, SMS (can be hidden) or any other app. */
public class ShareOtherDialog {
    private final Activity activity;
    /**
     * Read only while the list is built. It is false by default, so SMS shows unless hidden.
     */
    private boolean hideSMS;

    public ShareOtherDialog(Activity activity) {
        this.activity = activity;
    }

    public void setHideSMS(boolean hideSMS) {
        this.hideSMS = hideSMS;
    }

    /**
     * Shows the choice: WeChat, moments, QQ and SMS (unless hidden) go through SharedUtil with the
     * picked shareTarget; "other apps" sends the text with its link to any app.
     */
    public void initShareDetails(final MediaMessage media) {
        // The list order is the display order, and the tapped index picks the item back out of
        // this same list.
        final List<ShareItem> ways = new ArrayList<ShareItem>();
        ways.add(new ShareItem(activity.getString(R.string.share_wechat), 2));
        ways.add(new ShareItem(activity.getString(R.string.share_moments), 7));
        ways.add(new ShareItem(activity.getString(R.string.share_qq), 1));
        if (!hideSMS) {
            ways.add(new ShareItem(activity.getString(R.string.share_sms), 4));
        }
        ways.add(new ShareItem(activity.getString(R.string.share_other_apps), 0));
        // The titles are copied in the same order, so which in the click matches ways.get(which).
        // With SMS hidden, the other-apps entry moves from index 4 to 3.
        String[] titles = new String[ways.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ways.get(i).title;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.share_to_other)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This changes the caller's object, so the chosen target stays on media
                        // after the dialog closes.
                        media.shareTarget = ways.get(which).shareTarget;
                        // Zero is the only target handled here; every other value is left to
                        // SharedUtil.
                        if (media.shareTarget != 0) {
                            new SharedUtil(activity).shareMediaMessage(media, activity);
                            return;
                        }
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, media.shareTitle);
                        // The subject gets shareTitle, and the body gets the content with its link
                        // as built by getContentWithUrl.
                        send.putExtra(Intent.EXTRA_TEXT, MediaMessage.getContentWithUrl(media));
                        // createChooser shows the list of apps every time, even when a default app
                        // for sending text is set.
                        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_to_other)));
                    }
                }).show();
    }

    /** One way to share in the choice: its title and its MediaMessage.shareTarget. */
    public static class ShareItem {
        public final String title;
        /**
         * The value copied into MediaMessage.shareTarget on a tap; 0 takes the chooser path.
         */
        public final int shareTarget;

        public ShareItem(String title, int shareTarget) {
            this.title = title;
            this.shareTarget = shareTarget;
        }
    }
}
