/*
 * Performs one QR operation fixed at construction: acting on text already read from a code, or
 * reading a QR code from an image file. Text handling runs and reports on the calling thread.
 * Image decoding runs on a new thread and posts its outcome to the main looper. The outcome always
 * reaches the given IQrCodeResultCallBack as success with the type or as failure with a message.
 */
package com.google.zxing.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码操作。类型 2: 处理识别出的文字(网址用浏览打开, 其它文字显示出来);
 * 类型 4: 在后台识别图片文件里的二维码, 结果是其文字。
 */
public class QrCodeTaskManager {
    public static final int TYPE_HANDLE_TEXT = 2;
    public static final int TYPE_DECODE_IMAGE = 4;

    private final Context mContext;
    private final int mType;
    private final String mParam;

    private QrCodeTaskManager(Context context, int type, String param) {
        mContext = context;
        mType = type;
        mParam = param;
    }

    /**
     * param: 类型 2 为二维码文字, 类型 4 为图片文件路径
     */
    public static QrCodeTaskManager getCurrentOperType(Context context, int type, String param) {
        // Each call makes a new instance; instances share no state.
        return new QrCodeTaskManager(context, type, param);
    }

    public void startOperateQrCode(final IQrCodeResultCallBack callBack) {
        if (mType == TYPE_DECODE_IMAGE) {
            // The handler is bound to the main looper, so callbacks land on the main thread
            // whichever thread started the operation.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String text = decodeImage(mParam);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null text covers an empty path, an unreadable file and an image
                            // with no readable code; all report failure naming the path.
                            if (text != null) callBack.onResultSuccess(mType, text);
                            else callBack.onResultFail("no qr code in " + mParam);
                        }
                    });
                }
            }).start();
        } else if (mType == TYPE_HANDLE_TEXT) {
            // For text handling, the success result is the input text itself.
            if (handleText(mParam)) callBack.onResultSuccess(mType, mParam);
            else callBack.onResultFail("cannot handle: " + mParam);
        } else {
            // Any other type fails at once, on the calling thread.
            callBack.onResultFail("unknown type " + mType);
        }
    }

    private boolean handleText(String text) {
        // Blank text such as "   " is refused.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) return false;
        if (text.startsWith("http://") || text.startsWith("https://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                // Starting an activity from a context that is not an Activity needs the new-task
                // flag.
                if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // With no app to open the address, false makes the caller report failure.
                return false;
            }
        }
        // The dialog needs an Activity window, so text that is not an address fails from any other
        // context.
        if (!(mContext instanceof Activity)) return false;
        new AlertDialog.Builder(mContext).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        return true;
    }

    /** 识别图片文件中的二维码, 没有时返回 null */
    static String decodeImage(String path) {
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One ARGB int per pixel, for example 1000×1000 gives 1,000,000 ints, about 4 MB.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Decoding looks only for QR codes and tries harder, which is slower but more thorough.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
