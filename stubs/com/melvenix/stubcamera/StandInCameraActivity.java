/*
 * Stand-in for the device camera (the app asks for a picture with ACTION_IMAGE_CAPTURE, which no
 * camera answers on the JVM): it "takes" a plain grey picture into the EXTRA_OUTPUT address the app
 * names (a file: or content: one) and answers RESULT_OK, or RESULT_CANCELED when it cannot write it.
 */
package com.melvenix.stubcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.OutputStream;

public class StandInCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        setResult(RESULT_CANCELED);
        if (output != null) {
            Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK);
            } catch (Exception e) {
                // no picture: the caller sees RESULT_CANCELED
            }
        }
        finish();
    }
}
