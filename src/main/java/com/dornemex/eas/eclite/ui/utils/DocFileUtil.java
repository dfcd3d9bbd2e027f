package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.client.R;

/** The user's documents. */
public class DocFileUtil {

    /** Opens "my files" (the document helper). */
    public static void gotoDocumentHelper(Activity activity) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        intent.putExtra("titleName", activity.getString(R.string.wodewenjian));
        activity.startActivity(intent);
    }
}
