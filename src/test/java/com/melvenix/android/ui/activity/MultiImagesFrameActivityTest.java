package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenix.android.glide.compat.Md5FileNameGenerator;
import com.melvenix.android.util.FileUtils;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import ru.truba.touchgallery.TouchView.KDGalleryView;
import ru.truba.touchgallery.bean.Picture;

/** The image viewer: three images, paging, saving to the album and reading a QR code in one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiImagesFrameActivityTest {
    private static final String QR_TEXT = "https://qr.example/join?g=1";

    private static File png(File file, Bitmap bitmap) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static Bitmap qrCode() throws Exception {
        BitMatrix m = new QRCodeWriter().encode(QR_TEXT, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    private static void idle(long ms) throws InterruptedException {
        for (long i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static TextView row(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = row(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void pagesSavesAndRecognisesAQrCode() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        ArrayList<Picture> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Bitmap plain = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            plain.eraseColor(i == 0 ? Color.RED : Color.GRAY);
            Picture p = new Picture();
            p.original_pic = png(new File(dir, "img" + i + ".png"), plain).getAbsolutePath();
            p.contentType = "image/png";
            pictures.add(p);
        }
        // The viewer looks for an image's local copy under the MD5 of its address.
        png(new File(FileUtils.IMAGE_PATH + new Md5FileNameGenerator().generate(pictures.get(1).original_pic)), qrCode());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImagesFrameActivity.class)
                .putExtra(MultiImagesFrameActivity.PARAM_PICTURES, pictures)
                .putExtra(MultiImagesFrameActivity.CLICK_POSITION, 0);
        MultiImagesFrameActivity a = Robolectric.buildActivity(MultiImagesFrameActivity.class, intent).setup().get();
        KDGalleryView gallery = (KDGalleryView) a.findViewById(R.id.gallery);
        assertEquals("预览(1/3)", gallery.mIndifyTv.getText().toString());

        ((ViewPager) gallery.findViewById(R.id.viewer)).setCurrentItem(1);
        idle(100);
        assertEquals(1, gallery.getCurrentItem());
        assertEquals("预览(2/3)", gallery.mIndifyTv.getText().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        gallery.saveToGallery();
        idle(2000);
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        File album = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        assertTrue(album.listFiles() != null && album.listFiles().length == 1);

        a.onItemLongClick(1);
        idle(1000);
        Dialog options = ShadowDialog.getLatestDialog();
        TextView recognise = row(options.getWindow().getDecorView(), a.getString(R.string.btn_dialog_qrcode));
        recognise.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(QR_TEXT, opened.getDataString());
    }
}
