package com.dornemex.eas.eclite.controller;

import android.graphics.Point;

/** Sizes that chat images are asked for from the server. */
public class ImageController {
    /** The preview size of an image shown full screen. */
    public static final Point BigSize = new Point(800, 800);
}
