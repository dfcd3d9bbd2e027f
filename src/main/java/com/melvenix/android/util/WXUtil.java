/*
 * Encodes a bitmap as PNG bytes held in memory.
 */
package com.melvenix.android.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Bitmaps to the bytes a WeChat share carries. */
public class WXUtil {

    /** PNG bytes of the bitmap; recycles it afterwards when asked to. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect; recycling waits until the bytes have
        // been written.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
