/*
 * A single method that turns an image URI into a file name.
 */
package com.melvenix.android.glide.compat;

/** Makes the file name an image from a URL is stored under. */
public interface FileNameGenerator {
    String generate(String imageUri);
}
