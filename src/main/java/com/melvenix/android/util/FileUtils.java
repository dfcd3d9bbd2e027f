/*
 * Builds the app's folder paths under external storage once, when the class loads, and offers
 * helpers to check, write and clear files. writeFile creates missing folders before opening the
 * stream; ClearCache walks a tree depth-first.
 */
package com.melvenix.android.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/** The app's folders on external storage and small file helpers. */
public class FileUtils {
    /**
     * Initialised before the paths below because static fields run in text order; with no storage
     * root it is just /melvenix/.
     */
    private static final String ROOT = getSdDir() + "/melvenix/";
    public static final String IMAGE_PATH = ROOT + "image/";
    public static final String LOG_PATH = ROOT + "log/";
    public static final String BAOZHANG_FILE_PATH = ROOT + "baozhang/";
    public static final String SDCARD_IMAGE_STORE_DIR = ROOT + "camera/";

    /** The external storage root, or "" when there is none. */
    public static String getSdDir() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Writes (or appends) the text to the file, making its folder; false when that fails. */
    public static boolean writeFile(String path, String text, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A folder that is still missing after mkdirs makes the write fail early instead of
        // throwing from the stream.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            w.write(text);
            // Every write ends with a newline, so appended calls build a file of separate lines.
            w.write("\n");
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Deletes the files under the folder (the folder stays); returns how many were deleted. */
    public static int ClearCache(String dirPath) {
        return clear(new File(dirPath));
    }

    private static int clear(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A subfolder is emptied first because File.delete removes only empty folders; the
                // subfolder itself then counts as one more deletion.
                count += clear(f);
            }
            // A file or folder that fails to delete is skipped without stopping the walk and is
            // not counted.
            if (f.delete()) {
                count++;
            }
        }
        return count;
    }
}
