/*
 * Wraps Android's Base64 with NO_WRAP, so three input bytes give four characters and no line break
 * is added.
 */
package com.melvenix.android.util;

/** Standard Base64 (no line breaks) of bytes, as text. */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
