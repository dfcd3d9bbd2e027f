/*
 * Wraps Glide request builders for the app's image views. Every URL-loading call chooses a
 * placeholder, an error picture and a disk cache strategy, and may add RoundTransformation. The
 * progress download bypasses Glide for the network: it reads the bytes itself on a new thread and
 * writes them into the disk cache under GlideImageLoader's URL key, so getFileInDiskCache finds
 * them by the same URL. The URL helpers build server picture addresses from
 * MelvenixConfiguration's base address, and the cache lookups use the application context.
 */
package com.melvenix.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.glide.common.GlideImageLoader;
import com.melvenix.android.glide.compat.FileNameGenerator;
import com.melvenix.android.glide.compat.Md5FileNameGenerator;
import com.melvenix.android.glide.compat.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the app's pictures into views on Glide 3.7.0 (originals kept in Glide's disk cache),
 * rounds avatars and icons, downloads with progress, and makes the server's picture URLs.
 */
public class ImageLoaderUtils {

    /** Corner radius (px) of the app's rounded icons and pictures. */
    public static final int COMMON_RADIX = 10;

    /**
     * Receives the bitmap or an error text; each finished load calls one of the two.
     */
    public interface ILoadBitmapListener {
        void onSuccess(Bitmap bitmap);

        void onError(String error);
    }

    /** Steps of a download with progress; the picture is handed over in onResourceReady. */
    public interface ILoadProgressListener {
        void onConnecting();

        /**
         * downloaded is the byte total so far; length is the server's content length, or -1 when
         * it is unknown.
         */
        void onDownloading(long downloaded, long length);

        void onDownloaded();

        void onDelivered();

        /**
         * A percentage from 0 to 100, reported only when the length is known.
         */
        void progress(int progress);

        void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation);
    }

    /**
     * A handler on the main looper. The download thread posts every listener call through it, so
     * callbacks run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Rounds the corners by radius pixels; a radius of half the size or more gives a circle. */
    private static class RoundTransformation extends BitmapTransformation {
        /**
         * A negative radius means a full circle at any size.
         */
        private final int radius;

        RoundTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Works on the source's own size and ignores outWidth and outHeight, so the output
            // keeps the decoded picture's dimensions.
            int w = source.getWidth();
            int h = source.getHeight();
            // Reuses a pooled ARGB_8888 bitmap of that size when Glide has one, and allocates a
            // new one otherwise.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the source's pixels inside the rounded shape. CLAMP would only
            // matter outside the bitmap, which the rectangle never reaches.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The radius is capped at half the shorter side. For 200×100, radius 10 gives 10,
            // radius 80 gives 50, and -1 gives 50: a pill shape, or a circle for a square.
            float r = radius < 0 ? Math.min(w, h) / 2f : Math.min(radius, Math.min(w, h) / 2f);
            new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in the cache key of the transformed result, so each radius is
            // cached separately; "round-1" is the circle.
            return "round" + radius;
        }
    }

    public static void displayImage(Context context, String url, ImageView view, int defaultRes) {
        // Loads with no gif and no rounding.
        displayImage(context, url, view, defaultRes, false, 0);
    }

    public static void displayImage(Context context, String url, ImageView view, int defaultRes, boolean asGif) {
        displayImage(context, url, view, defaultRes, asGif, 0);
    }

    /** Shows url in view (defaultRes while loading and on failure); radius rounds the corners. */
    public static void displayImage(Context context, String url, ImageView view, int defaultRes, boolean asGif, int radius) {
        // An empty URL skips Glide and shows the default at once.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
            return;
        }
        if (asGif) {
            // Gifs keep only the source bytes on disk and are never rounded, whatever the radius.
            Glide.with(context).load(url).asGif().placeholder(defaultRes).error(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
            return;
        }
        // ALL keeps both the original and the transformed result on disk.
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(defaultRes)
                .error(defaultRes).diskCacheStrategy(DiskCacheStrategy.ALL);
        // A radius of 0 or below leaves the corners square; circles come from displayImageCircle.
        if (radius > 0) {
            request = request.bitmapTransform(new RoundTransformation(context, radius));
        }
        request.into(view);
    }

    public static void displayImageCircle(Context context, String url, ImageView view) {
        displayImageCircle(context, url, view, 0);
    }

    public static void displayImageCircle(Context context, String url, ImageView view, int defaultRes) {
        // Unlike displayImage, there is no empty-URL check here. The radius -1 makes
        // RoundTransformation draw a circle.
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new RoundTransformation(context, -1)).into(view);
    }

    /** Shows url without using or filling any cache; the listener, if any, gets the bitmap. */
    public static void displayImageNoCache(Context context, String url, final ImageView view, final int defaultRes,
                                           final ILoadBitmapListener listener) {
        // The default is set before the URL check, so an empty URL or a failed load leaves it
        // showing; no error drawable is given.
        view.setImageResource(defaultRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // skipMemoryCache and NONE make every call download again; nothing is read from or written
        // to either cache.
        Glide.with(context).load(url).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        view.setImageBitmap(bitmap);
                        if (listener != null) {
                            listener.onSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                        if (listener != null) {
                            // String.valueOf turns a null exception into the text "null" instead
                            // of throwing.
                            listener.onError(String.valueOf(e));
                        }
                    }
                });
    }

    /** Shows a drawable resource (defaultRes, if not 0, while loading); asGif plays it as a gif. */
    public static void displayDrawableImage(Context context, int resId, ImageView view, int defaultRes, boolean asGif) {
        // A gif gets no placeholder; defaultRes is used only for still images, and 0 means none.
        if (asGif) {
            Glide.with(context).load(resId).asGif().into(view);
        } else if (defaultRes != 0) {
            Glide.with(context).load(resId).placeholder(defaultRes).into(view);
        } else {
            Glide.with(context).load(resId).into(view);
        }
    }

    /** Shows a drawable resource with the app's rounded corners. */
    public static void displayDrawableCommonRadixAvatar(Context context, int resId, ImageView view, int defaultRes) {
        Glide.with(context).load(resId).placeholder(defaultRes).error(defaultRes)
                .bitmapTransform(new RoundTransformation(context, COMMON_RADIX)).into(view);
    }

    /** An app's icon: rounded corners when rounded is set, errorRes when it can't be loaded. */
    public static void displayV8AppIconStyle(Context context, String url, ImageView view, int defaultRes, int errorRes,
                                             boolean rounded) {
        // Without a URL the error picture is shown, not the loading one.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(errorRes);
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(defaultRes).error(errorRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (rounded) {
            request = request.bitmapTransform(new RoundTransformation(context, COMMON_RADIX));
        }
        request.into(view);
    }

    /** Loads the picture at url into Glide's disk cache and hands over the bitmap. */
    public static void downloadOnly(Context context, String url, final ILoadBitmapListener listener) {
        // listener must not be null, because both callbacks call it without a check.
        Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                listener.onSuccess(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                // A null exception gives "load failed"; getMessage itself may still return null.
                listener.onError(e == null ? "load failed" : e.getMessage());
            }
        });
    }

    /** Like downloadOnly, with the application context (for callers that have none). */
    public static void findBitmapByUri(String url, ILoadBitmapListener listener) {
        // Uses the application context, so the load is not tied to any activity.
        downloadOnly(MelvenixApplication.getContext(), url, listener);
    }

    /**
     * Downloads url on a worker thread, reporting each step and the progress to the listener on
     * the main thread, stores the bytes in Glide's disk cache and hands over the decoded picture
     * (onResourceReady, then onDelivered). defaultRes stays shown by the caller meanwhile.
     */
    public static void displayImage(final Context context, final String url, int defaultRes,
                                    final ILoadProgressListener listener) {
        // onConnecting runs on the calling thread before the worker starts; every later callback
        // is posted to the main thread.
        listener.onConnecting();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength returns -1 when the server sends no length, and then
                    // progress is never reported.
                    final long length = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    // The whole body is held in memory so that it can be both cached and decoded
                    // after the loop.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Copies done into a final local for the posted Runnable. Each chunk of up
                        // to 8192 bytes posts one update.
                        final long d = done;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloading(d, length);
                                if (length > 0) {
                                    // Multiplies before dividing, in long arithmetic: 4096 of 8192
                                    // bytes gives 409600 / 8192 = 50, whereas dividing first would
                                    // give 0.
                                    listener.progress((int) (d * 100 / length));
                                }
                            }
                        });
                    }
                    in.close();
                    conn.disconnect();
                    final byte[] bytes = out.toByteArray();
                    // Stores the raw bytes under GlideImageLoader's URL key, so
                    // getFileInDiskCache(url) finds them afterwards. A write error just returns
                    // false, and the picture is still delivered.
                    GlideImageLoader.diskCache(context).put(GlideImageLoader.key(url), new DiskCache.Writer() {
                        @Override
                        public boolean write(File file) {
                            try {
                                OutputStream os = new FileOutputStream(file);
                                os.write(bytes);
                                os.close();
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    });
                    // decodeByteArray returns null for bytes that are not a picture. In that case
                    // onResourceReady is skipped, but onDownloaded and onDelivered still run.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloaded();
                            if (bitmap != null) {
                                listener.onResourceReady(bitmap, null);
                            }
                            listener.onDelivered();
                        }
                    });
                } catch (Exception e) {
                    // Any failure (connection, read or cache) posts only onDelivered, so the
                    // listener gets neither onDownloaded nor a picture.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDelivered();
                        }
                    });
                }
            }
        }).start();
    }

    /** The cached original of url, or null. */
    public static File getFileInDiskCache(String url) {
        // Looks up with the application context; returns null for an empty URL or a miss.
        return GlideImageLoader.findInDiskCache(MelvenixApplication.getContext(), url);
    }

    public static boolean isExistedInDiskCache(String url) {
        // True only for a cached file that still exists on disk.
        return getFileInDiskCache(url) != null;
    }

    /** Names under which the gallery saves pictures. */
    public static FileNameGenerator diskCacheFileNameGenerator() {
        // Returns a new generator on each call; it keeps no state, so every instance gives the
        // same name for a URL.
        return new Md5FileNameGenerator();
    }

    /** A file of the given name in the image cache folder. */
    public static File getLocalFile(Context context, String name) {
        // The folder is the external cache when usable, else the internal one; the file itself is
        // not created.
        return new File(StorageUtils.getCacheDirectory(context), name);
    }

    /** The server address of a stored file's picture, in the given version (original, thumbnail, gif). */
    public static String getDocumentPicUrl(String fileId, String type) {
        // The configured base address; null gives a relative path starting with /docrest.
        String base = MelvenixConfiguration.getMelveNixIp();
        return (base == null ? "" : base.replaceAll("/+$", "")) + "/docrest/file/downloadfile?fileId="
                + android.net.Uri.encode(fileId) + "&type=" + type;
    }

    /** The picture URL asking the server for a size x size version. */
    public static String getResizeUrl(String url, int size) {
        // Empty, file: and absolute-path URLs are local or missing, and are returned unchanged.
        if (TextUtils.isEmpty(url) || url.startsWith("file:") || url.startsWith("/")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=" + size;
    }

    /** A group's picture: its own header, else (one-to-one chats) the other person's photo. */
    public static String getGroupAvatar(com.dornemex.eas.eclite.model.Group group) {
        // group must not be null; a non-empty header always wins.
        if (!android.text.TextUtils.isEmpty(group.headerUrl)) {
            return group.headerUrl;
        }
        // Only the first participant is used. A null list, an empty list or a null first entry
        // gives null.
        if (group.paticipant != null && !group.paticipant.isEmpty() && group.paticipant.get(0) != null) {
            return group.paticipant.get(0).photoUrl;
        }
        return null;
    }
}
