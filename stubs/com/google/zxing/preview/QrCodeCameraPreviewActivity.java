/*
 * Stand-in for the QR scanner's camera preview screen. The camera is a device the JVM host does
 * not have: this plain screen opens, says so, and closes on tap. When started with the extra
 * "qr_image_path" (a picture standing in for a camera frame) it decodes that picture and hands the
 * text on the same way the app does for a QR code found in an image.
 */
package com.google.zxing.preview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.manager.QrCodeTaskManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;

public class QrCodeCameraPreviewActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "qr_image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView hint = new TextView(this);
        hint.setText("扫一扫：没有可用的相机");
        hint.setPadding(40, 40, 40, 40);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(hint);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (path == null) return;
        QrCodeTaskManager.getCurrentOperType(this, QrCodeTaskManager.TYPE_DECODE_IMAGE, path)
                .startOperateQrCode(new IQrCodeResultCallBack() {
                    @Override
                    public void onResultSuccess(int type, Object text) {
                        hint.setText(text.toString());
                        if (type != QrCodeTaskManager.TYPE_DECODE_IMAGE) return;
                        QrCodeTaskManager.getCurrentOperType(QrCodeCameraPreviewActivity.this,
                                QrCodeTaskManager.TYPE_HANDLE_TEXT, text.toString()).startOperateQrCode(this);
                    }

                    @Override
                    public void onResultFail(String exception) {
                        hint.setText("未识别到二维码");
                    }
                });
    }
}
