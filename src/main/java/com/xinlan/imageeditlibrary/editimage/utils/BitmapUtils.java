/*
 * Picture helpers for the editor: loading a file at a bounded size as a mutable bitmap, and
 * building a mosaic picture the same size as a source.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片处理工具
 */
public final class BitmapUtils {
    /** 马赛克格子边长(像素) */
    public static final int MOSAIC_BLOCK = 16;

    /**
     * No instances; the class has static methods only.
     */
    private BitmapUtils() {
    }

    /**
     * 生成与原图同尺寸的马赛克图: 每个格子取格子中心的颜色填满。
     */
    public static Bitmap getMosaic(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        Rect block = new Rect();
        // Walks the picture in 16-pixel blocks column by column, clipping the last row and column,
        // so sizes not divisible by 16 leave smaller edge blocks.
        for (int x = 0; x < w; x += MOSAIC_BLOCK) {
            for (int y = 0; y < h; y += MOSAIC_BLOCK) {
                int right = Math.min(w, x + MOSAIC_BLOCK);
                int bottom = Math.min(h, y + MOSAIC_BLOCK);
                // Uses the block's centre pixel: the edge block from x 32 to 40 in a 40-wide
                // picture samples x (32+40-1)/2 = 35.
                paint.setColor(source.getPixel((x + right - 1) / 2, (y + bottom - 1) / 2));
                block.set(x, y, right, bottom);
                canvas.drawRect(block, paint);
            }
        }
        return out;
    }

    /**
     * 按不超过 maxSide 的边长读入图片文件, 读不出时返回 null。
     */
    public static Bitmap loadImage(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves until both sides fit: 5000x3000 with maxSide 2048 gives 2500 > 2048, so the
        // sample becomes 4 and the picture about 1250x750.
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // Mutable so a Canvas can draw on the decoded bitmap; fresh Options also turn
        // inJustDecodeBounds off.
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }
}
