/*
 * Stand-in for the device camera (the app asks for a picture with ACTION_IMAGE_CAPTURE, which no
 * camera answers on the JVM): it "takes" a plain grey picture into the EXTRA_OUTPUT file the app
 * names and answers RESULT_OK, or RESULT_CANCELED when it cannot write it.
 */
package com.melvenix.stubcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class StandInCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        setResult(RESULT_CANCELED);
        // Without EXTRA_OUTPUT this stub cancels, whereas a camera answering ACTION_IMAGE_CAPTURE
        // returns a small thumbnail Bitmap in the result's "data" extra.
        if (output != null && output.getPath() != null) {
            Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
            File file = new File(output.getPath());
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK);
            } catch (Exception e) {
                // no picture: the caller sees RESULT_CANCELED
            }
        }
        finish();
    }
}
