/*
 * Builds the gallery's picture URLs on top of ImageLoaderUtils.getDocumentPicUrl, turns Picture
 * lists into ImageInfo entries, and checks the disk cache using the same URL a load would use. Two
 * file helpers read a photo's EXIF rotation and copy a photo into the public Pictures folder.
 */
package com.melvenix.android.image;

import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;
import ru.truba.touchgallery.bean.Picture;

/** The gallery's picture addresses and lists, a photo's EXIF turn, and saving a photo to the album. */
public class ImageUtils {

    /**
     * The server address of a message picture: id on the server, gif or not, the public account it
     * came from (if any) and a width x height version (0 x 0: the original).
     */
    public static String makeImageUrl(int fromServer, int isGifType, String publicId, String idOnServer, int width,
                                      int height) {
        // The type is gif when isGifType is 1, else thumbnail when both sizes are positive, else
        // original. For example, id abc at 200×100 gives ...fileId=abc&type=thumbnail&w=200&h=100.
        StringBuilder url = new StringBuilder(ImageLoaderUtils.getDocumentPicUrl(idOnServer,
                isGifType == 1 ? "gif" : (width > 0 && height > 0 ? "thumbnail" : "original")));
        // A gif keeps the gif type but still gets w and h when both sizes are positive.
        if (width > 0 && height > 0) {
            url.append("&w=").append(width).append("&h=").append(height);
        }
        // publicId is URI-encoded; null or empty adds nothing.
        if (!TextUtils.isEmpty(publicId)) {
            url.append("&publicId=").append(Uri.encode(publicId));
        }
        return url.toString();
    }

    /** The gallery's entries for pictures: shown and original from original_pic (else the thumbnail). */
    public static ArrayList<ImageInfo> convertPicturesToImageInfos(List<Picture> pictures) {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
        // pictures must not be null; an empty list gives an empty list.
        for (Picture p : pictures) {
            ImageInfo info = new ImageInfo();
            // Falls back to the thumbnail only when original_pic is null or empty. The shown URL
            // and the original URL get the same value.
            info.mUrl = TextUtils.isEmpty(p.original_pic) ? p.thumbnail_pic : p.original_pic;
            info.orignalUrl = info.mUrl;
            info.mContentType = p.contentType;
            info.mName = p.fileName;
            info.mSize = p.size_pic;
            list.add(info);
        }
        return list;
    }

    /** Whether the original of the gallery entry is already in the disk cache. */
    public static boolean isImageOriginalInDiskCache(ImageInfo info, String publicId) {
        // The cache key is the URL's bytes, so this must build exactly the URL used to load the
        // original. That is the plain original for fromServer 1, otherwise makeImageUrl at 0×0,
        // which adds the gif type and publicId.
        String url = info.fromServer == 1 ? ImageLoaderUtils.getDocumentPicUrl(info.idOnServer, "original")
                : makeImageUrl(0, info.isGifType, publicId, info.idOnServer, 0, 0);
        return ImageLoaderUtils.isExistedInDiskCache(url);
    }

    /** How many degrees the photo's EXIF data says it is turned (0, 90, 180 or 270). */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag counts as normal, and flipped or transposed orientations fall through
            // to 0 as well.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also reports 0.
            return 0;
        }
    }

    /** Copies a photo into the phone's picture album, tells the media scanner, and returns its new path (the old one on failure). */
    public static String moveToMyAlbum(Context context, String path) {
        File src = new File(path);
        // The public Pictures folder is created when missing; if that fails, the original path is
        // returned.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!src.exists() || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return path;
        }
        // Keeps the source file's name, so a picture of the same name in the album is overwritten.
        // The source file is left in place.
        File dst = new File(dir, src.getName());
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            return path;
        }
        // Only a finished copy is announced to the media scanner.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst)));
        return dst.getAbsolutePath();
    }
}
