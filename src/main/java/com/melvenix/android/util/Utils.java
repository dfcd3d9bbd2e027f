package com.melvenix.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.ui.activity.PhotoFilterActivity;

import java.io.File;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Small screen helpers: the top screen, camera capture, dp to px. */
public class Utils {

    /** The class name of the screen on top of this app's task ("" when unknown). */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /** A new photo's file name from the time: IMG_yyyyMMdd_HHmmss.jpg. */
    public static String getPhotoFileName() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.US).format(new Date());
    }

    /** Opens the camera to take a picture into the file; the result comes with the request code. */
    public static void openCameraCapture(Activity activity, int requestCode, File output) {
        File dir = output.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7 a file: address may not be handed to another app; the camera gets a
        // content: address with permission to write it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".update", output) : Uri.fromFile(output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the text is null, empty or the word "null". */
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /**
     * Previews pictures from position on (PhotoFilterActivity): one can be deleted; the list comes
     * back as "sl", the deleted position as "mdp".
     */
    public static void openPhotoFilter(Activity activity, ArrayList<StatusAttachment> attachments, int requestCode, int position) {
        Intent intent = new Intent(activity, PhotoFilterActivity.class);
        intent.putExtra(PhotoFilterActivity.EXTRA_ATTACHMENTS, attachments);
        intent.putExtra(PhotoFilterActivity.EXTRA_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }
}
