/*
 * Chooses the folder that cached images go in.
 */
package com.melvenix.android.glide.compat;

import android.content.Context;

import java.io.File;

/** Where the app keeps cached images: the external cache folder when there is one, else the internal. */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache when there is no external cache folder (null), or when
        // it neither exists nor can be created.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
