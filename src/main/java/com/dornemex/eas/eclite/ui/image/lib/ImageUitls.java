/*
 * Helpers for deciding whether a file type is an image, and a serializable item that holds a
 * picture's URL.
 */
package com.dornemex.eas.eclite.ui.image.lib;

import java.io.Serializable;
import java.util.Locale;

/** Image helpers of the eclite code. */
public class ImageUitls {

    /** Whether a file type (extension, with or without the dot) is an image. */
    public static boolean isImageByExt(String ext) {
        if (ext == null) {
            return false;
        }
        // Lowercased with Locale.US so the result does not depend on the device locale. Example:
        // ".PNG" becomes "png", which counts as an image.
        String e = ext.toLowerCase(Locale.US);
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        return e.equals("jpg") || e.equals("jpeg") || e.equals("png") || e.equals("gif") || e.equals("bmp") || e.equals("webp");
    }

    /** An item whose picture is loaded in the background from imageUrl. */
    public static class AsynImageSupport implements Serializable {
        /**
         * Fixed, so serialized items stay readable across builds of the class.
         */
        private static final long serialVersionUID = 1L;

        public String imageUrl;
    }
}
