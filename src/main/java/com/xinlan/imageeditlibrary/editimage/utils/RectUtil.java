/*
 * Static geometry helpers that change the given rectangle in place instead of returning a new one.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 矩形计算工具
 */
public final class RectUtil {
    private RectUtil() {
    }

    /**
     * 以矩形中心缩放矩形
     */
    public static void scaleRect(RectF rect, float scale) {
        float w = rect.width();
        float h = rect.height();
        // Each side moves by half the growth: width 100 at scale 1.5 gives dw 25, so left and
        // right each move out by 25; a scale below 1 shrinks the rectangle.
        float dw = (scale * w - w) / 2;
        float dh = (scale * h - h) / 2;
        rect.set(rect.left - dw, rect.top - dh, rect.right + dw, rect.bottom + dh);
    }

    /**
     * 矩形中心绕 (centerX, centerY) 旋转 degrees 度, 矩形大小不变
     */
    public static void rotateRect(RectF rect, float centerX, float centerY, float degrees) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float x = rect.centerX() - centerX;
        float y = rect.centerY() - centerY;
        // Rotates the centre's offset: centre (10,0) turned 90 degrees about the origin goes to
        // (0,10), and since screen y points down, positive angles turn clockwise on screen.
        float nx = centerX + x * cos - y * sin;
        float ny = centerY + x * sin + y * cos;
        rect.offset(nx - rect.centerX(), ny - rect.centerY());
    }

    /**
     * 在 srcRect 下方竖直接上 addRect 的高度(中间隔 padding), 宽度取两者较宽的
     */
    public static void rectAddV(Rect srcRect, Rect addRect, int padding) {
        int right = Math.max(srcRect.right, srcRect.left + addRect.width());
        // Padding is added only when srcRect already has height, so stacking onto an empty
        // rectangle starts flush: (0,0,50,20) plus an 80x10 rectangle with padding 4 gives
        // (0,0,80,34).
        int bottom = srcRect.bottom + (srcRect.height() > 0 ? padding : 0) + addRect.height();
        srcRect.set(srcRect.left, srcRect.top, right, bottom);
    }
}
