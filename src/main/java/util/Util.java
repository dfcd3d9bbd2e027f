/*
 * Decides from the name suffix alone whether a path is a picture, without touching the file.
 */
package util;

/**
 * File helpers of the download code.
 */
public class Util {

    /**
     * Matching is by endsWith on the lowercased path. So "a.JPG" counts as a picture, while
     * "a.jpg.txt" does not.
     */
    private static final String[] PICTURE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /** True when the path ends in a picture extension (any case). */
    public static boolean isPicture(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase();
        for (String ext : PICTURE_EXTENSIONS) {
            if (p.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
