/*
 * Static helpers with no shared state: a pick intent, a file path recovered from the returned Uri,
 * a bitmap decoded at reduced size from such a path, and Base64 JPEG text from a bitmap.
 */
package com.norlavex.buluosdk.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Picture helpers of the community page: pick, read scaled down, send as Base64 JPEG. */
public class ImageUtils2 {
    private static final int MAX_SIDE = 1280;

    public static Intent createPickImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Returns null when no installed app handles image picking, so the caller must check
        // before starting it.
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }

    /** The picture at path, halved until its longer side is at most 1280; null if unreadable. */
    public static Bitmap decodeBitmap(Context context, String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the picture's size and allocates no pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // Doubles the sample until the longer side fits: 4000x3000 gives 4000 > 1280, then 2000 >
        // 1280, then 1000, so 4 is used and the result is about 1000x750.
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off so the second pass decodes real pixels.
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 80 of 100, and NO_WRAP keeps the Base64 on one line so it can sit inside a
        // JavaScript string literal.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The file path of a picked picture (file: or a content: item of the media store), else null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            // Other Uris are asked for the media store's DATA column; a provider that throws or
            // returns no row gives null.
            c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            // not a media item
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
