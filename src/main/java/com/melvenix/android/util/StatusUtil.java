/*
 * Opens the new-status screen with its text prefilled through the "content" extra.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.activity.StatusNewActivity;

/** Statuses (posts to the colleague circle). */
public class StatusUtil {

    /** Opens a new status that shares a news page: its title and link. */
    public static void sendNewsToStatus(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, StatusNewActivity.class);
        // Example: title "News" with url "u" gives "News u"; a null title gives just the url.
        intent.putExtra("content", (title == null ? "" : title + " ") + url);
        activity.startActivity(intent);
    }
}
