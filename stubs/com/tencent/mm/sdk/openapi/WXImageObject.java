/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served: it takes the
 * share request that the app builds and hands back its result (sendReq answers true and the
 * request is kept in StandInWXAPI.sent, where the app's WeChat entry would receive it).
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    public void setImagePath(String path) {
        imagePath = path;
    }
}
