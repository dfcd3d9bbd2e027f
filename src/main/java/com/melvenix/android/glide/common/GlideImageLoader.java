/*
 * Opens Glide's photo cache folder as a size-capped disk cache and builds URL keys, so other code
 * can read and write originals there directly. findInDiskCache combines the two: it builds the
 * key, looks it up, and returns the file only if it still exists.
 */
package com.melvenix.android.glide.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Reaches Glide's disk cache of original images (DiskCacheStrategy SOURCE/ALL). Glide keys an
 * original by its URL alone (no signature), so a key that writes the URL's bytes finds it.
 */
public class GlideImageLoader {

    /**
     * Cap of 250 × 1024 × 1024 = 262,144,000 bytes for the cache folder.
     */
    private static final int CACHE_SIZE = 250 * 1024 * 1024;

    private static final class UrlKey implements Key {
        private final String url;

        UrlKey(String url) {
            this.url = url;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
            // STRING_CHARSET_NAME comes from Glide's Key interface. The digest depends only on the
            // URL text, so any two keys for the same URL find the same entry.
            messageDigest.update(url.getBytes(STRING_CHARSET_NAME));
        }
    }

    public static DiskCache diskCache(Context context) {
        // Uses the application context so the cache is not tied to an activity.
        return DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context.getApplicationContext()), CACHE_SIZE);
    }

    public static Key key(String url) {
        return new UrlKey(url);
    }

    /** The cached original of the URL, or null when it is not in the cache. */
    public static File findInDiskCache(Context context, String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File file = diskCache(context).get(key(url));
        // A hit whose file has since been removed from disk is reported as null.
        return file != null && file.exists() ? file : null;
    }
}
